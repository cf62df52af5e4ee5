/*
 * Holds process-wide static state shared across screens: working bitmaps, text size, typeface and
 * colour settings, flags, and the preference file name and keys that PreferenceUtil reads and
 * writes. getBitmap reads the current bitmap from mBitmap, and insertBitmap and setBitmap both
 * assign it.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

public class Const {
    public static Bitmap mBitmap,mbmp1,erase_bmp_view,mBitmap2,mBmperaseview;
    public static int HEIGHT, r;
    public static float tsize=24;
    public static Typeface tface;
    public static boolean stop=true;
    public static boolean mBoolrise;
    public static boolean isSplashScreen =false;
    public static String mBmp2,ALLSUIT_FACE= "allsuit face";
    public static final String SHOW_ADS = "isShowAds";
    public static final String IS_FROM_SETTINGS= "isFromSetting";
    public static Bitmap getBitmap() {
        return mBitmap;
    }
    protected static Bitmap frame;
    /**
     * Only forwards to setBitmap, so either call replaces the same static mBitmap.
     */
    public static void insertBitmap(Bitmap bitmap){
        setBitmap(bitmap);
    }
    public static void setBitmap(Bitmap mBitmap) {
        Const.mBitmap = mBitmap;
    }
    public static int tcolor= Color.BLACK;
    public static Bitmap cropimg;
    public static boolean viewstop=true;
    public static boolean mBmppress;
    public static final String SHARED_PREFERENCE_NAME ="CommandoPhotoSuit";
    public static final String PREFERENCE_RATE = "appRate";
    public static final String PREFERENCE_REPORT_BUG_ID = "reportBugId";
    public static final String PREFERENCE_AGREE_POLICY = "agreePolicy";
    public static boolean SHOW_OPEN_ADS;
}
