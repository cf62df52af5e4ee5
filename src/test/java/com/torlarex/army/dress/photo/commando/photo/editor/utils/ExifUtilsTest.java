/*
 * Robolectric tests of ExifUtils.getExifRotation, which turns an EXIF orientation tag into
 * degrees, giving 0 for no tag, no path or no file. The jpeg helper that writes a test photo with
 * a chosen orientation is public and static so OptionActivityTest can reuse it.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode lets the bitmap really compress to JPEG bytes that ExifInterface can then
 * rewrite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExifUtilsTest {

    /** Writes a width x height JPEG in the cache dir, with the EXIF orientation unless 0. */
    public static File jpeg(String name, int width, int height, int orientation) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap at quality 90; only the size and the orientation tag matter to the
            // tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An orientation of 0 writes no tag at all, which the last rotation case uses to test a
        // file without one.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            // The tag is stored as its number in text, and saveAttributes rewrites the file in
            // place.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    @Test
    public void rotationFollowsExifOrientation() throws Exception {
        assertEquals(90, rotation(ExifInterface.ORIENTATION_ROTATE_90));
        assertEquals(180, rotation(ExifInterface.ORIENTATION_ROTATE_180));
        assertEquals(270, rotation(ExifInterface.ORIENTATION_ROTATE_270));
        assertEquals(0, rotation(ExifInterface.ORIENTATION_NORMAL));
        // A file with no orientation tag counts as no rotation.
        assertEquals(0, rotation(0));
    }

    private static int rotation(int orientation) throws Exception {
        // Each call rewrites the same cached file name with an 8x4 image and the given tag.
        return ExifUtils.getExifRotation(jpeg("photo.jpg", 8, 4, orientation).getPath());
    }

    @Test
    public void noPathOrNoFileGivesZero() {
        // Both a null path and a path to no file give 0 instead of throwing.
        assertEquals(0, ExifUtils.getExifRotation(null));
        assertEquals(0, ExifUtils.getExifRotation("/nowhere/missing.jpg"));
    }
}
