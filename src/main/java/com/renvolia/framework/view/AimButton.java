/*
 * Every constructor calls TypefaceManager.applyAppFont after super, so the button gets the app
 * font however it is created.
 */
package com.renvolia.framework.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button in the app's own font (see TypefaceManager).
 */
public class AimButton extends AppCompatButton {

    public AimButton(Context context) {
        super(context);
        TypefaceManager.applyAppFont(this);
    }

    public AimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attributes are applied by super first, so a bold textStyle set there picks the
        // bold font.
        TypefaceManager.applyAppFont(this);
    }

    public AimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceManager.applyAppFont(this);
    }
}
