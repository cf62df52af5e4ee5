/*
 * Robolectric tests of ImageUtils: the sample size and target size used to scale a large image
 * down to a maximum side, and the lookup of a file path from a file URI or from a content
 * provider's row. A small provider registered under the authority "gallery" knows one picture, so
 * both a found and a missing row can be checked.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void closestResampleSizeKeepsLargerSideAtOrAboveMax() {
        // 4000x3000 with max 1280 gives 3, since 4000/3 is about 1333 and still at least 1280,
        // while 4 would give 1000; swapping width and height gives the same result.
        assertEquals(3, ImageUtils.getClosestResampleSize(4000, 3000, 1280));
        assertEquals(3, ImageUtils.getClosestResampleSize(3000, 4000, 1280));
        // For 2000 wide, halving gives 1000, below 1280, so the size stays 1, as it does for
        // images already smaller than the maximum.
        assertEquals(1, ImageUtils.getClosestResampleSize(2000, 1000, 1280));
        assertEquals(1, ImageUtils.getClosestResampleSize(600, 400, 1280));
    }

    @Test
    public void resamplingScalesLargerSideToMaxKeepingAspect() {
        // The larger side 4000 becomes 1280, and the other side follows the ratio: 3000 * 1280 /
        // 4000 = 960.
        BitmapFactory.Options landscape = ImageUtils.getResampling(4000, 3000, 1280);
        assertEquals(1280, landscape.outWidth);
        assertEquals(960, landscape.outHeight);
        // Portrait works the same way on the height: 2000 becomes 1280 and 1500 * 1280 / 2000 =
        // 960.
        BitmapFactory.Options portrait = ImageUtils.getResampling(1500, 2000, 1280);
        assertEquals(960, portrait.outWidth);
        assertEquals(1280, portrait.outHeight);
    }

    /** A gallery that knows one picture, stored at /sdcard/DCIM/a.jpg. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes whatever columns were asked for, and a row holds one value, so it
            // fits a one-column projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only id 7 has a row; every other id gets an empty cursor.
            if (uri.getLastPathSegment().equals("7")) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void realPathComesFromFileUriOrMediaStoreDataColumn() {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A file URI gives its own path without any query.
        assertEquals("/sdcard/DCIM/b.jpg", ImageUtils.getRealPathFromURI(Uri.parse("file:///sdcard/DCIM/b.jpg"), context));
        assertEquals("/sdcard/DCIM/a.jpg", ImageUtils.getRealPathFromURI(Uri.parse("content://gallery/images/7"), context));
        // An empty cursor for id 8 gives null.
        assertNull(ImageUtils.getRealPathFromURI(Uri.parse("content://gallery/images/8"), context));
        // An authority no provider serves also gives null rather than an exception.
        assertNull(ImageUtils.getRealPathFromURI(Uri.parse("content://nobody/images/7"), context));
    }
}
