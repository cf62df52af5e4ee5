/*
 * Robolectric tests of the share screen, which gets the saved picture's path in the extra "prth".
 * A readable picture is previewed and shared through a chooser that wraps an ACTION_SEND intent,
 * whose stream is a FileProvider content URI. A null or missing path shows a message, empties the
 * preview and disables sharing. The home button returns to the option screen however the picture
 * turned out.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.torlarex.army.dress.photo.commando.photo.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static ShareActivity open(String path) {
        // The path goes under the extra key "prth"; a null path is allowed and stored as null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("prth", path);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void sharesTheSavedPictureThroughTheFileProvider() throws Exception {
        // On a device Pictures/ lies in external storage, which the provider's external-path
        // names; Robolectric keeps them apart. FileProvider's static root cache outlives a test.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Where the editor saves: Pictures/<app_name>/.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Commando Photo Suit");
        // The return value is ignored, since the directory may already exist from an earlier run.
        dir.mkdirs();
        File picture = new File(dir, "Police_1.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG bytes under a .jpg name; decoding goes by the file contents, so the preview
            // still loads.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareActivity share = open(picture.getAbsolutePath());
        assertNotNull(((ImageView) share.findViewById(R.id.iv_share_image)).getDrawable());
        // The message stays hidden when the picture loads.
        assertEquals(View.GONE, share.findViewById(R.id.tv_share_message).getVisibility());

        share.findViewById(R.id.btnShare).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus .provider, pictures is the root the provider maps
        // to the Pictures directory, and the space in the folder name is encoded as %20.
        assertEquals("content://com.torlarex.army.dress.photo.commando.photo.editor.provider/pictures/Commando%20Photo%20Suit/Police_1.jpg", uri.toString());
    }

    @Test
    public void homeReturnsToOptionScreen() {
        // A null path is enough here, since the home button does not need the picture.
        ShareActivity share = open(null);
        share.findViewById(R.id.btnHome).performClick();

        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(OptionActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP, and the share screen finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(share.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy BitmapFactory decodes even a missing file
    public void aMissingPictureIsReportedAndCannotBeShared() {
        // Both a null path and a path to no file must take the missing-picture branch.
        for (String path : new String[]{null, "/nowhere/Police_2.jpg"}) {
            ShareActivity share = open(path);
            assertEquals(View.VISIBLE, share.findViewById(R.id.tv_share_message).getVisibility());
            assertFalse(share.findViewById(R.id.btnShare).isEnabled());
            assertNull(((ImageView) share.findViewById(R.id.iv_share_image)).getDrawable());
        }
    }
}
