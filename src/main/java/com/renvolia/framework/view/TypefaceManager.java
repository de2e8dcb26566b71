/*
 * Caches one Typeface per asset path in a static map guarded by the class lock. The framework
 * views' constructors call applyAppFont. It picks the string resource font_bold or font_regular
 * from the view's current bold flag, reads an asset path from that string and applies the font
 * cached under it. addTypeface must have run for that path before a view is built, or the view
 * keeps its own font.
 */
package com.renvolia.framework.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.renvolia.framework.utils.Log;

import java.util.HashMap;

/**
 * Loads fonts from the app's assets once, by their asset path (e.g. "fonts/bold.ttf"), and hands
 * them to the framework's views. The views take the fonts that the app's strings "font_regular"
 * and "font_bold" name, once the app has added them.
 */
public class TypefaceManager {

    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    /** Loads the font at the asset path unless it is loaded already; a missing font is logged. */
    public static synchronized void addTypeface(Context context, String assetPath) {
        if (assetPath == null || typefaces.containsKey(assetPath)) return;
        try {
            typefaces.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
        } catch (Exception e) {
            // Nothing is stored on failure, so a later call with the same path tries to load the
            // font again.
            Log.e("Font not loaded: " + assetPath + " (" + e.getMessage() + ")");
        }
    }

    /** The font loaded under the asset path, or null. */
    public static synchronized Typeface getTypeface(String assetPath) {
        return typefaces.get(assetPath);
    }

    /** Gives a text view the app's bold or regular font, following its current style. */
    static void applyAppFont(TextView view) {
        Typeface current = view.getTypeface();
        // A null current typeface counts as regular.
        String name = current != null && current.isBold() ? "font_bold" : "font_regular";
        Context context = view.getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        Typeface typeface = id != 0 ? getTypeface(context.getString(id)) : null;
        if (typeface != null) view.setTypeface(typeface);
    }
}
