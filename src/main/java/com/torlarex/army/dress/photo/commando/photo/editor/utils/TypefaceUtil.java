package com.torlarex.army.dress.photo.commando.photo.editor.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {

    /**
     * Replaces the Typeface static field named staticTypefaceFieldName (for example "SERIF") with
     * the font loaded from fontAssetName in the assets folder. A failure is logged, not thrown.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (Exception e) {
            Log.e("TypefaceUtil", "Can not set " + staticTypefaceFieldName + " to " + fontAssetName, e);
        }
    }
}
