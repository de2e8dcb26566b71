/*
 * The actions a link can map to, with NONE as the no-action case.
 */
package ie.dalmetix.model;

/**
 * The screen a deep link opens, named by the link's host.
 */
public enum DeepLinkActionType {
    NONE, DISCOVER, STATIONS, PODCAST, MUSIC, SHOW, PICK, APP_LISTING, WEB
}
