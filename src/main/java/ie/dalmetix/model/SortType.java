/*
 * A plain list of sort orders with no logic or values.
 */
package ie.dalmetix.model;

/**
 * The orders the sort dialogs offer for collections and a series' episodes.
 */
public enum SortType {
    RECENTLY_UPDATED, SUBSCRIBED, A_Z, NEW_OLD, OLD_NEW, POPULAR
}
