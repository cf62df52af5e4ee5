package com.torlarex.army.dress.photo.commando.photo.editor.utils;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtils {

    /**
     * Returns 0, 90, 180 or 270 from the file's EXIF orientation; 0 when the path is null or the
     * file has no readable EXIF.
     */
    public static int getExifRotation(String path) {
        if (path == null) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
