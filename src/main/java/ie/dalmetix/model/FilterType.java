/*
 * The episode filter choices of a series page.
 */
package ie.dalmetix.model;

/**
 * The episode filters of a series page.
 */
public enum FilterType {
    NONE, UNPLAYED, PLAYED, DOWNLOADED
}
