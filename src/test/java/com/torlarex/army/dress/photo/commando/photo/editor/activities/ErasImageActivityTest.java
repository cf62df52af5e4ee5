/*
 * Robolectric tests for the eraser screen ErasImageActivity, plus static helpers that
 * ErasImageActivity1Test shares. setUp puts a 100x100 face, red on the left and blue on the right,
 * into MainActivity, builds the activity and taps tv_applay1 to open the erase panel, then idles
 * so the face view is resized before any stroke. Tests drive the face view with multi-pointer
 * events, read editBitmap to see what was erased or repaired, and after Apply read profile.jpg
 * back from the files directory. The main looper only advances when a test idles it.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.torlarex.army.dress.photo.commando.photo.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ErasImageActivityTest {
    /**
     * reopenAndDrag reassigns this field, so the helpers always act on the newest screen.
     */
    private ErasImageActivity activity;

    /** A w x h bitmap, red on the left half and blue on the right. */
    static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // Columns from w / 2 onward are blue. For w = 5 that is columns 2, 3 and 4, so the odd
        // middle column is blue.
        for (int x = w / 2; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.BLUE);
        return b;
    }

    /** A 100x100 face, red on the left half and blue on the right. */
    static Bitmap face() {
        return halves(100, 100);
    }

    /** Sends an event to the view; xy holds one x, y pair for each finger. */
    public static void touch(View view, int action, float... xy) {
        // The pointer count is half the array length, and an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow array order, so a finger keeps its id across events only while it
            // keeps its place in xy.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now. Meta and button state are 0, x and y precision
        // are 1, and the device, edge flags, source and flags are all 0.
        MotionEvent e = MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A stroke along view row y from x 10 to 90, the finger held 140 px (the cursor offset) below
     * it. The view draws while the finger moves, which is when the stroke reaches the bitmap.
     */
    static void stroke(View view, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 10, y + 140);
        touch(view, MotionEvent.ACTION_MOVE, 60, y + 140);
        touch(view, MotionEvent.ACTION_MOVE, 90, y + 140);
        // The canvas is thrown away. Only the draw's effect on the view's bitmaps matters, and it
        // has to happen before the UP.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(view, MotionEvent.ACTION_UP, 90, y + 140);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private Bitmap edited() {
        // This is null when there is no face, as the no-face test checks.
        return activity.drawImg.editBitmap;
    }

    /** Taps Apply and returns the capture it saved as profile.jpg. */
    private Bitmap applyAndReadSaved() throws Exception {
        View apply = activity.findViewById(R.id.tv_applay);
        // Apply is visible only while the erase panel is open.
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        assertFalse(apply.isEnabled());
        // This idle runs what the save posts back. The save itself runs inline only when the test
        // has overridden the AsyncTask executor.
        shadowOf(Looper.getMainLooper()).idle();
        return savedProfile(activity);
    }

    /** The capture an eraser screen saved as profile.jpg. */
    static Bitmap savedProfile(Activity eraser) throws Exception {
        // decodeByteArray reads the image format from the bytes, not from the file name.
        byte[] png = Files.readAllBytes(new File(eraser.getFilesDir(), "profile.jpg").toPath());
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** Opens the screen again, on its flip panel, and drags the face 30 px right and 40 px down. */
    private View reopenAndDrag() {
        // The screen is built without a tap on tv_applay1, so it stays on the flip panel. Dragging
        // from (50, 50) to (80, 90) moves the face 30 px right and 40 px down.
        activity = Robolectric.buildActivity(ErasImageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.drawImg;
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 80, 90);
        touch(view, MotionEvent.ACTION_UP, 80, 90);
        return view;
    }

    /** After its save, an eraser screen keeps the animation up for a second, then opens the editor. */
    static void opensTheEditorASecondLater(Activity eraser) {
        // Right after the save, nothing has been started yet.
        assertNull(shadowOf(eraser).getNextStartedActivity());
        // One second of looper time hides the animation and starts the editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, eraser.findViewById(R.id.lottieAnimationView).getVisibility());
        assertEquals(EditingActivity.class.getName(),
                shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
    }

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        // frameNo is static, and resetting it to 0 gives the suit wrap test a known start.
        MainActivity.frameNo = 0;
        MainActivity.setFaceBitmap(face());
        activity = Robolectric.buildActivity(ErasImageActivity.class).setup().get();
        click(R.id.tv_applay1);
        // The erase panel shows and the face view takes its new size before any stroke.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eraseThenUndoAndRedo() {
        click(R.id.imgErase);
        stroke(activity.drawImg, 50);
        // The stroke on row 50 clears both halves from x 10 to 90, while row 90 stays red.
        assertEquals(0, edited().getPixel(30, 50));
        assertEquals(0, edited().getPixel(70, 50));
        assertEquals(Color.RED, edited().getPixel(30, 90));

        click(R.id.undo);
        // Undo brings back both the red and blue pixels under the stroke, and redo clears them
        // again.
        assertEquals(Color.RED, edited().getPixel(30, 50));
        assertEquals(Color.BLUE, edited().getPixel(70, 50));
        click(R.id.redo);
        assertEquals(0, edited().getPixel(30, 50));
        assertEquals(0, edited().getPixel(70, 50));
    }

    @Test
    public void strokesAfterZoomingLandWhereTheImageNowIs() {
        View view = activity.drawImg;
        // With zoom chosen, touches transform the image instead of erasing it.
        click(R.id.imgZoom);
        // Fingers 100 px apart spread to 200 px: scale 2 about their midpoint (150, 100).
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down with pointer index 1 packed into the action's index bits.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(view, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        touch(view, MotionEvent.ACTION_UP, 50, 100);
        // Then one finger pans the image 10 px right.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 110, 100);
        touch(view, MotionEvent.ACTION_UP, 110, 100);
        float[] origin = {0, 0};
        activity.drawImg.matrix.mapPoints(origin);
        // Scaling by 2 about (150, 100) sends the origin to (-150, -100). The 10 px pan then moves
        // it to (-140, -100).
        assertEquals(-140f, origin[0], 0.01f);
        assertEquals(-100f, origin[1], 0.01f);

        // View row 50, x 10..75 is bitmap row 75, x 75..107.
        click(R.id.imgErase);
        stroke(view, 50);
        // Bitmap (90, 75) lies under the stroke. Bitmap (60, 75) maps to view x -20, left of the
        // stroke, so it stays blue.
        assertEquals(0, edited().getPixel(90, 75));
        assertEquals(Color.BLUE, edited().getPixel(60, 75));
        // Bitmap (30, 50) maps to view (-80, 0), outside the stroke.
        assertEquals(Color.RED, edited().getPixel(30, 50));
    }

    @Test
    public void suitChangeWrapsAroundBothEnds() {
        click(R.id.iv_previus);
        // Previous from frame 0 wraps to the last frame, 19, which shows suit20. Next then wraps
        // from 19 back to 0.
        assertEquals(19, MainActivity.frameNo);
        assertTrue(((BitmapDrawable) activity.iv_suit.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.suit20)));
        click(R.id.iv_next);
        assertEquals(0, MainActivity.frameNo);
    }

    @Test
    public void repairPaintsTheOriginalPixelsBack() {
        click(R.id.imgErase);
        stroke(activity.drawImg, 50);
        click(R.id.imgRepair);
        stroke(activity.drawImg, 50);
        // Repair along the same row puts back both the original red and the original blue.
        assertEquals(Color.RED, edited().getPixel(30, 50));
        assertEquals(Color.BLUE, edited().getPixel(70, 50));
    }

    @Test
    public void resetAsksThenRestoresTheFaceAndDropsBothHistories() {
        click(R.id.imgErase);
        stroke(activity.drawImg, 40);
        stroke(activity.drawImg, 90);
        click(R.id.undo);
        shadowOf(activity).clickMenuItem(R.id.reset);
        // Cancelling changes nothing, so the first stroke's erase is still there.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, edited().getPixel(30, 40));

        shadowOf(activity).clickMenuItem(R.id.reset);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A confirmed reset restores the face and closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(Color.RED, edited().getPixel(30, 40));
        click(R.id.redo);
        // Redo now has nothing to replay, so the pixel under the undone second stroke stays red.
        assertEquals(Color.RED, edited().getPixel(30, 95));
    }

    @Test
    public void applySavesTheCaptureAndOpensTheEditor() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(R.id.imgErase);
        stroke(activity.drawImg, 50);
        // The flip options are hidden while erasing.
        assertEquals(View.GONE, activity.findViewById(R.id.liFlipOptions).getVisibility());
        Bitmap saved = applyAndReadSaved();
        View lottie = activity.findViewById(R.id.lottieAnimationView);
        assertEquals(View.VISIBLE, lottie.getVisibility());
        // The saved picture is as wide as rl_capture, so the capture covers that whole layout and
        // not only the face.
        assertEquals(activity.rl_capture.getWidth(), saved.getWidth());
        assertEquals(0, saved.getPixel(30, 50));
        assertEquals(Color.RED, saved.getPixel(30, 90));
        opensTheEditorASecondLater(activity);
        // Back from the editor, Apply saves again.
        assertTrue(activity.findViewById(R.id.tv_applay).isEnabled());
    }

    @Test
    public void flippingBeforeAnyDragMirrorsTheFaceWhereItIs() {
        View view = activity.drawImg;
        click(R.id.iv_flip_face);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // The face still fills x 0..100, now blue on the left and red on the right.
        assertEquals(Color.BLUE, shown.getPixel(25, 50));
        assertEquals(Color.RED, shown.getPixel(75, 50));
    }

    @Test
    public void openingTheToolsKeepsTheFaceAsPosedAndApplySavesItSo() throws Exception {
        // Dragged, then flipped: x 30..130, y 40..140, blue on the left.
        View view = reopenAndDrag();
        click(R.id.iv_flip_face);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        Matrix posed = new Matrix(activity.drawImg.matrix);
        // The sizes are recorded so the test can check that opening the tools resizes neither the
        // face view nor the capture area.
        int width = view.getWidth(), height = view.getHeight(), captureHeight = activity.rl_capture.getHeight();

        click(R.id.tv_applay1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liEraseOptions).getVisibility());
        assertEquals(width, view.getWidth());
        assertEquals(height, view.getHeight());
        assertEquals(captureHeight, activity.rl_capture.getHeight());
        // Matrix.equals compares all nine values, so the pose must be unchanged exactly.
        assertEquals(posed, activity.drawImg.matrix);

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(R.id.imgErase);
        stroke(view, 60);
        Bitmap saved = applyAndReadSaved();
        // (50, 60) lies under the stroke. (50, 100) and (110, 100) fall inside the moved, flipped
        // face, blue on the left and red on the right.
        assertEquals(0, saved.getPixel(50, 60));
        assertEquals(Color.BLUE, saved.getPixel(50, 100));
        assertEquals(Color.RED, saved.getPixel(110, 100));
    }

    @Test
    public void withNoFaceTheToolsLeaveTheEmptyScreen() {
        MainActivity.setFaceBitmap(null);
        // The face is cleared before reopening, so the drag and every tool act on an empty view.
        View view = reopenAndDrag();
        click(R.id.imgErase);
        stroke(view, 50);
        click(R.id.undo);
        // Undo still records one redo entry even though nothing was drawn.
        assertEquals(1, activity.redoStack.size());
        click(R.id.imgRepair);
        shadowOf(activity).clickMenuItem(R.id.reset);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(edited());
        assertEquals(0, activity.redoStack.size());
    }
}
