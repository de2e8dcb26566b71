/*
 * Holds what the dial needs to draw one button: an icon, the icon's inset in dp from the round
 * background, and a background colour. Instances come from buildIconButton, and afterwards only
 * the icon and the colour can change.
 */
package ie.dalmetix.view.fab;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of the expandable dial: an icon on a round background.
 */
public class ButtonData {
    private Drawable icon;
    /**
     * Stays white unless setBackgroundColor is called, and buildIconButton never sets it.
     */
    private int backgroundColor = Color.WHITE;
    private float iconPaddingDp;

    /**
     * An icon button whose icon sits iconPaddingDp inside the round background.
     */
    public static ButtonData buildIconButton(Drawable icon, float iconPaddingDp) {
        ButtonData buttonData = new ButtonData();
        buttonData.icon = icon;
        buttonData.iconPaddingDp = iconPaddingDp;
        return buttonData;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public float getIconPaddingDp() {
        return iconPaddingDp;
    }
}
