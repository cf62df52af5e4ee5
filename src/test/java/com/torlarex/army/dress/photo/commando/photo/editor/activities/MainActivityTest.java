/*
 * Robolectric tests of the suit editor screen. The frame index, face and suit live in static
 * fields on MainActivity that outlive any one activity, so setUp resets them and then builds the
 * activity, which picks up the face already set. Each test clicks the screen's buttons and checks
 * both the bitmaps the image views show and the static fields. A 40x20 bitmap that is red on its
 * left half and blue on its right makes a horizontal mirror visible from just two pixels.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.torlarex.army.dress.photo.commando.photo.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Native graphics mode makes getPixel and sameAs work on real pixel data, which the colour and
 * resource comparisons below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Rebuilt in setUp for each test, and rebuilt again inside a test whenever the static state it
     * reads has to change first.
     */
    private MainActivity activity;

    /** A 40x20 bitmap, red on the left half and blue on the right, so a mirror shows. */
    static Bitmap halves() {
        // Delegates to the eraser test's helper with width 40 and height 20, so after a mirror
        // column 0 turns blue and column 39 turns red.
        return ErasImageActivityTest.halves(40, 20);
    }

    static Bitmap shown(ImageView view) {
        // The cast assumes the view holds a BitmapDrawable; any other drawable throws
        // ClassCastException, and an empty view gives null from getDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private boolean showsSuit(int res) {
        // Decodes the resource again and compares pixels with sameAs, so this checks what is on
        // screen rather than object identity.
        return shown(activity.findViewById(R.id.iv_suit)).sameAs(BitmapFactory.decodeResource(activity.getResources(), res));
    }

    @Before
    public void setUp() {
        // Gives the secure ANDROID_ID setting a value before the activity is built, so any read of
        // it during startup finds one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        // The static frame index survives from earlier tests in the same process, so it is zeroed
        // here; frame 0 shows suit1.
        MainActivity.frameNo = 0;
        // Set before building so the new activity starts with the halves bitmap as its face.
        MainActivity.setFaceBitmap(halves());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void nextShowsNextSuitAndFlipsMirrorFaceAndSuit() {
        assertTrue(showsSuit(R.drawable.suit1));
        // Next moves frameNo from 0 to 1 and shows suit2, so the drawable shown is numbered
        // frameNo + 1.
        activity.findViewById(R.id.iv_next).performClick();
        assertEquals(1, MainActivity.frameNo);
        assertTrue(showsSuit(R.drawable.suit2));

        ImageView face = activity.findViewById(R.id.iv_face);
        activity.findViewById(R.id.iv_flip_face).performClick();
        // The flip replaces the static faceBitmap with a mirrored bitmap and shows that exact
        // object, not a copy.
        assertSame(MainActivity.faceBitmap, shown(face));
        assertEquals(Color.BLUE, MainActivity.faceBitmap.getPixel(0, 0));
        assertEquals(Color.RED, MainActivity.faceBitmap.getPixel(39, 0));
        // A second flip mirrors it back, so pixel 0 is red again.
        activity.findViewById(R.id.iv_flip_face).performClick();
        assertEquals(Color.RED, shown(face).getPixel(0, 0));

        // The suit drawables are symmetric shapes, so an uneven bitmap is shown to see the mirror.
        ImageView suit = activity.findViewById(R.id.iv_suit);
        suit.setImageBitmap(halves());
        // The suit flip mirrors whatever iv_suit currently shows, here the halves bitmap, and
        // stores the result in the static suitBitmap.
        activity.findViewById(R.id.iv_flip_suit).performClick();
        assertSame(MainActivity.suitBitmap, shown(suit));
        assertEquals(Color.BLUE, MainActivity.suitBitmap.getPixel(0, 0));
        assertEquals(Color.RED, MainActivity.suitBitmap.getPixel(39, 0));
    }

    @Test
    public void flippingWhenNoFaceWasSetLeavesTheScreenAsItWas() {
        // The activity from setUp already read the old face, so the static field is cleared first
        // and the activity built again.
        MainActivity.setFaceBitmap(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.iv_flip_face).performClick();
        // With no face, the flip shows nothing and leaves the static field null instead of
        // throwing.
        assertNull(((ImageView) activity.findViewById(R.id.iv_face)).getDrawable());
        assertNull(MainActivity.faceBitmap);
    }

    @Test
    public void previousAndNextWrapAroundBothEnds() {
        // Previous from frame 0 wraps to 19, the last of the 20 suits; next from 19 then wraps
        // back to 0.
        activity.findViewById(R.id.iv_previus).performClick();
        assertEquals(19, MainActivity.frameNo);
        assertTrue(showsSuit(R.drawable.suit20));
        activity.findViewById(R.id.iv_next).performClick();
        assertEquals(0, MainActivity.frameNo);
        assertTrue(showsSuit(R.drawable.suit1));
    }

    @Test
    public void applyCapturesPosedFaceAndSuitThenOpensEraser() {
        // Runs async work inline on the calling thread, so the capture started by apply finishes
        // within the click; idling the main looper then runs the work it posted back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ImageView face = activity.findViewById(R.id.iv_face);
        // The face is scaled 2x on screen, so the 40x20 face is captured at 80x40, as checked
        // below.
        face.setScaleX(2f);
        face.setScaleY(2f);
        // Moving to frame 1 first makes the captured suit suit2 rather than suit1.
        activity.findViewById(R.id.iv_next).performClick();

        activity.findViewById(R.id.tv_applay).performClick();
        View lottie = activity.findViewById(R.id.lottieAnimationView);
        // The animation shows while the capture runs and is hidden again once the posted work has
        // run.
        assertEquals(View.VISIBLE, lottie.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, lottie.getVisibility());
        assertEquals(80, MainActivity.faceBitmap.getWidth());
        assertEquals(40, MainActivity.faceBitmap.getHeight());
        assertTrue(MainActivity.suitBitmap.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.suit2)));
        assertEquals(ErasImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
