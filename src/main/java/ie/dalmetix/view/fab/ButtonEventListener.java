/*
 * The dial reports clicks by index and brackets each movement with a start call and an end call:
 * onExpand then onExpanded, and onCollapse then onCollapsed. Only onExpanded has a default body.
 */
package ie.dalmetix.view.fab;

/**
 * Events of the expandable dial. The index of a click is the button's position in the button
 * data: 0 for the main button, 1 and up for the buttons around it.
 */
public interface ButtonEventListener {

    void onButtonClicked(int index);

    /** The buttons start moving out. */
    void onExpand();

    /** The buttons have reached their places and can be clicked. */
    default void onExpanded() {
    }

    /** The buttons start moving back. */
    void onCollapse();

    /** The buttons are back under the main button. */
    void onCollapsed();
}
