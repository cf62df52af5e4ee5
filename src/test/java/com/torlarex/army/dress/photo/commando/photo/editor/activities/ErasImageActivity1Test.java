/*
 * Robolectric tests for ErasImageActivity1, whose face view keeps a separate maskBitmap and whose
 * history is redoHistory. They reuse the face, stroke, savedProfile and opensTheEditorASecondLater
 * helpers from ErasImageActivityTest, so this screen goes through the same flow as the other
 * eraser: erase a stroke, apply, read profile.jpg, then wait a second for the editor.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import static com.torlarex.army.dress.photo.commando.photo.editor.activities.ErasImageActivityTest.face;
import static com.torlarex.army.dress.photo.commando.photo.editor.activities.ErasImageActivityTest.opensTheEditorASecondLater;
import static com.torlarex.army.dress.photo.commando.photo.editor.activities.ErasImageActivityTest.savedProfile;
import static com.torlarex.army.dress.photo.commando.photo.editor.activities.ErasImageActivityTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.content.DialogInterface;
import android.view.View;

import com.torlarex.army.dress.photo.commando.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ErasImageActivity1Test {

    @Test
    public void eraseThenApplySavesTheCaptureAndOpensTheEditor() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        // AsyncTask work runs inline, so the save is finished by the time the looper idle below
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity.setFaceBitmap(face());
        // The suit is set directly on MainActivity's static field before the activity is built.
        MainActivity.suitBitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.suit1);
        ErasImageActivity1 activity = Robolectric.buildActivity(ErasImageActivity1.class).setup().get();

        // The variant scales the face to cover its view; view point (30, 50) is this bitmap point.
        float[] p = {30, 50};
        // inverseMatrix maps view points to bitmap points, so p becomes the mask pixel under the
        // stroke at view x 30.
        activity.drawImg.inverseMatrix.mapPoints(p);
        Bitmap mask = activity.drawImg.maskBitmap;
        activity.findViewById(R.id.imgErase).performClick();
        stroke(activity.drawImg, 50);
        // An erased mask pixel becomes 0, fully transparent. The same column on row 90, below the
        // stroke, keeps the face's red.
        assertEquals(0, mask.getPixel((int) p[0], (int) p[1]));
        assertEquals(Color.RED, mask.getPixel((int) p[0], 90));

        // On this screen Apply is an options menu item, not a button.
        shadowOf(activity).clickMenuItem(R.id.apply);
        View lottie = activity.findViewById(R.id.lottieAnimationView);
        assertEquals(View.VISIBLE, lottie.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved = savedProfile(activity);
        // The saved capture is in view coordinates. (30, 50) lies under the stroke, while (150,
        // 50) is still covered by the red half of the scaled face.
        assertEquals(0, saved.getPixel(30, 50));
        assertEquals(Color.RED, saved.getPixel(150, 50));
        opensTheEditorASecondLater(activity);
    }

    @Test
    public void withNoFaceUndoRepairAndResetLeaveTheEmptyScreen() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        // With a null face the tools still respond: undo records one redo entry, and a confirmed
        // reset leaves no mask and an empty history.
        MainActivity.setFaceBitmap(null);
        ErasImageActivity1 activity = Robolectric.buildActivity(ErasImageActivity1.class).setup().get();
        activity.findViewById(R.id.imgErase).performClick();
        stroke(activity.drawImg, 50);
        activity.findViewById(R.id.undo).performClick();
        assertEquals(1, activity.redoHistory.size());
        activity.findViewById(R.id.imgRepair).performClick();
        shadowOf(activity).clickMenuItem(R.id.reset);
        // The positive button confirms the reset.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.drawImg.maskBitmap);
        assertEquals(0, activity.redoHistory.size());
    }
}
