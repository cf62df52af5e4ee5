package com.torlarex.army.dress.photo.commando.photo.editor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtils {

    /**
     * The whole sample size, at least 1, that keeps the larger side at or above maxSize. For
     * example 4000x3000 with 1280 gives 3.
     */
    public static int getClosestResampleSize(int width, int height, int maxSize) {
        int larger = Math.max(width, height);
        return Math.max(1, larger / maxSize);
    }

    /**
     * Options whose outWidth and outHeight are the size scaled, aspect kept, so that the larger
     * side is maxSize.
     */
    public static BitmapFactory.Options getResampling(int width, int height, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        float scale = (float) maxSize / Math.max(width, height);
        options.outWidth = Math.round(width * scale);
        options.outHeight = Math.round(height * scale);
        return options;
    }

    /**
     * The file path behind the Uri: the MediaStore DATA column for a content Uri, the path of a
     * file Uri, or null when there is none.
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
