/*
 * Each constructor hands the finished text view to TypefaceManager.applyAppFont, which swaps in
 * the app's regular or bold font.
 */
package com.renvolia.framework.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view in the app's own font (see TypefaceManager).
 */
public class AimTextView extends AppCompatTextView {

    public AimTextView(Context context) {
        super(context);
        TypefaceManager.applyAppFont(this);
    }

    public AimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super reads the layout's attributes first; without that order, a bold style set in XML
        // would not be seen.
        TypefaceManager.applyAppFont(this);
    }

    public AimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceManager.applyAppFont(this);
    }
}
