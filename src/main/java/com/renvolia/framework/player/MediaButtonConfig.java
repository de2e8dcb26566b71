/*
 * Collects notification buttons in the order they are added, plus optional positions in that order
 * for the compact view. Each button is Serializable too, so the whole config serializes together.
 */
package com.renvolia.framework.player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of the media notification: label, intent action (relative to the package, e.g.
 * ".action.STOP"), icon and layout; and which of them show in the compact view.
 */
public class MediaButtonConfig implements Serializable {

    /** One notification button. */
    public static class MediaButton implements Serializable {
        public final String label;
        public final String action;
        public final int drawable;
        public final int layout;

        MediaButton(String label, String action, int drawable, int layout) {
            this.label = label;
            this.action = action;
            this.drawable = drawable;
            this.layout = layout;
        }
    }

    private final List<MediaButton> buttons = new ArrayList<>();
    /** Null: the compact view shows every button. */
    private int[] compactViewButtonIndexes;

    /**
     * Each call appends, so a button's index for setCompactViewButtonIndexes is the number of
     * buttons added before it: the third call gives index 2.
     */
    public void addButton(String label, String action, int drawable, int layout) {
        buttons.add(new MediaButton(label, action, drawable, layout));
    }

    /**
     * The array is kept as passed, not copied, and getButtons hands out the live list.
     */
    public void setCompactViewButtonIndexes(int[] indexes) {
        compactViewButtonIndexes = indexes;
    }

    public int[] getCompactViewButtonIndexes() {
        return compactViewButtonIndexes;
    }

    public List<MediaButton> getButtons() {
        return buttons;
    }
}
