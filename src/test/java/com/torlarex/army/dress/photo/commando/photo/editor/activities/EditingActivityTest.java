/*
 * Robolectric tests for the photo editing screen. setUp saves a 30x20 blue photo through Constant,
 * builds EditingActivity, drains the main looper and keeps the sticker container as root. The
 * helpers drive the UI the way a user would: pick opens a picker from the bottom menu, taps one of
 * its rows and hands the picker's result back to the editor; touch sends single-pointer events;
 * corner finds a centred sticker's drawable so a test can aim at its body or its handles. The main
 * looper's clock only moves when a test idles it, so the timed sticker selection and the save task
 * run exactly where the tests choose.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Constant;
import com.torlarex.army.dress.photo.commando.photo.editor.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingActivityTest {
    /**
     * A fresh editor is built for each test in setUp, and one test rebuilds it over a different
     * saved photo.
     */
    private EditingActivity editor;
    /**
     * The container stickers are added to; the tests take its last child as the newest sticker.
     */
    private ViewGroup root;

    @Before
    public void setUp() {
        // A fixed ANDROID_ID is stored before any activity starts, so each run sees the same
        // device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        // The photo the earlier screens leave: profile.jpg, named by Constant.tempImagePath.
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // This must happen before buildActivity, because the first test expects the editor to show
        // this exact photo once setup is done.
        new Constant().saveToInternalStorage(RuntimeEnvironment.getApplication(), photo);
        // setup() takes the activity through create, start and resume, so its views are inflated
        // and attached.
        editor = Robolectric.buildActivity(EditingActivity.class).setup().get();
        // Runs the tasks that setup posted, so the views are laid out before tests read their
        // sizes or positions.
        shadowOf(Looper.getMainLooper()).idle();
        root = editor.findViewById(R.id.mContentRootView);
    }

    /**
     * RecyclerView only has view holders for rows it has laid out. The list is therefore scrolled
     * to the row, measured with unspecified specs (0) and laid out 320 px wide before the holder
     * is looked up. Without these steps findViewHolderForAdapterPosition can return null and the
     * click throws.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 320, list.getMeasuredHeight());
        // The click goes to lin_root inside the row, which the tests treat as the row's click
        // target.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lin_root).performClick();
    }

    /** Taps a menu item, then a row of the picker it opens, and hands the picker's result back. */
    private void pick(int menuItem, int row) {
        clickRow(editor.findViewById(R.id.recycler_bottom_menu), menuItem);
        // The started intent is replayed into a real BackgroundSelectActivity, so the picker's own
        // row click decides the result code and data.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        BackgroundSelectActivity picker = Robolectric.buildActivity(BackgroundSelectActivity.class, request).setup().get();
        clickRow(picker.findViewById(R.id.recycler_select_bg), row);
        // receiveResult delivers the picker's result to the editor as if the picker had finished.
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static boolean touch(View view, int action, float x, float y) {
        // Down time and event time are both 0. Only a single pointer at (x, y) is used.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // The return value is true when any view in the tree consumed the event. inEdit relies on
        // this.
        boolean taken = view.dispatchTouchEvent(event);
        // The event came from obtain's pool, so it is recycled once dispatched.
        event.recycle();
        return taken;
    }

    /** The top left corner of a centred sticker, then its width and height. */
    private float[] corner(StickerView sticker) {
        // The code assumes the drawable sits at its decoded size, centred in the sticker's bounds.
        // For example, a 320x480 sticker with a 100x80 image gives a corner at (110, 200).
        Bitmap image = BitmapFactory.decodeResource(editor.getResources(), sticker.getResId());
        return new float[]{(sticker.getWidth() - image.getWidth()) / 2f, (sticker.getHeight() - image.getHeight()) / 2f,
                image.getWidth(), image.getHeight()};
    }

    private StickerView topSticker() {
        // Added stickers are expected to go on top, so the last child is the newest.
        return (StickerView) root.getChildAt(root.getChildCount() - 1);
    }

    private static void idle(int millis) {
        // Moves the paused main looper's clock forward and runs only the tasks due by then. This
        // lets tests stop just before or just after the delayed sticker selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsThePhotoAndEachMenuItemOpensThePickerWithItsTypeAndTitle() {
        // Reads the bitmap the photo view shows, to prove it is the saved 30 px wide blue photo.
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_police_img)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(Color.BLUE, shown.getPixel(5, 5));

        // The titles are in menu order. Each picker receives its menu position as StickerType and
        // its title as menuTital.
        int[] titles = {R.string.background, R.string.caps, R.string.hair, R.string.guns, R.string.beards, R.string.mustache, R.string.sunGlass};
        for (int i = 0; i < 7; i++) {
            clickRow(editor.findViewById(R.id.recycler_bottom_menu), i);
            // Each tap starts a new request, and this call consumes it, so the loop checks the
            // requests one by one in order.
            ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(BackgroundSelectActivity.class.getName(), request.intent.getComponent().getClassName());
            // All seven menu items use the same request code, 120.
            assertEquals(120, request.requestCode);
            assertEquals(i, request.intent.getIntExtra("StickerType", -1));
            assertEquals(editor.getString(titles[i]), request.intent.getStringExtra("menuTital"));
        }
    }

    @Test
    public void aPickedBackgroundReplacesTheBackground() {
        // Menu item 0 is the background picker, as in the title list above.
        pick(0, 3);

        Bitmap background = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_background)).getDrawable()).getBitmap();
        assertEquals(Color.rgb(233, 150, 122), background.getPixel(1, 1)); // bgs4
    }

    @Test
    public void aPickedStickerIsAddedAndSelected150msLater() {
        // Counting from the current child count keeps the test independent of the fixed views root
        // already holds.
        int before = root.getChildCount();
        // Menu item 2 is hair, and row 1 of that picker gives hair2.
        pick(2, 1);

        assertEquals(before + 1, root.getChildCount());
        StickerView sticker = topSticker();
        assertEquals(R.drawable.hair2, sticker.getResId());
        // Selected means its handles answer: the scale handle just outside the bottom right corner.
        idle(100);
        // At 100 ms the delayed selection has not run yet, so the scale handle ignores the touch.
        // By 150 ms it has run.
        assertFalse(inEdit(sticker));
        idle(50);
        assertTrue(inEdit(sticker));
    }

    @Test
    public void theFirstStickerTouchedBeforeItsSelectionRunsIsSelected() {
        pick(2, 1);
        // Only 10 ms pass, so the delayed selection is still pending when the sticker's middle is
        // tapped.
        idle(10);
        StickerView sticker = topSticker();
        float[] c = corner(sticker);
        // The drawable's centre is the corner plus half its width and half its height.
        touch(root, MotionEvent.ACTION_DOWN, c[0] + c[2] / 2, c[1] + c[3] / 2);
        touch(root, MotionEvent.ACTION_UP, c[0] + c[2] / 2, c[1] + c[3] / 2);
        assertTrue(inEdit(sticker));
        // When the timed selection runs later, it leaves the already selected sticker selected
        // instead of toggling it off.
        idle(150);
        assertTrue(inEdit(sticker));
    }

    @Test
    public void aStickerIsCopiedAndDeletedThroughItsHandles() {
        int before = root.getChildCount();
        // Menu item 1 is caps, and row 0 of that picker gives cap1.
        pick(1, 0);
        // Waits out the selection delay so the sticker's handles respond.
        idle(150);
        StickerView original = topSticker();
        float[] c = corner(original);

        // A tap 10 px beyond the top right corner hits the copy handle. The copy goes on top with
        // the same cap, so the count rises by two in all.
        touch(root, MotionEvent.ACTION_DOWN, c[0] + c[2] + 10, c[1] - 10);
        touch(root, MotionEvent.ACTION_UP, c[0] + c[2] + 10, c[1] - 10);
        assertEquals(before + 2, root.getChildCount());
        assertEquals(R.drawable.cap1, topSticker().getResId());

        // The copy, on top and selected, takes the tap on the delete handle.
        idle(150);
        // The delete handle is 10 px beyond the top left corner, and a DOWN alone removes the
        // sticker under it.
        touch(root, MotionEvent.ACTION_DOWN, c[0] - 10, c[1] - 10);
        assertEquals(before + 1, root.getChildCount());
        // The copy's delete handle was at the original's corner, so the copy lay over the
        // original. Removing it leaves the original on top.
        assertEquals(original, topSticker());

        // The original is no longer selected: a touch on it selects it, then its handle deletes it.
        touch(root, MotionEvent.ACTION_DOWN, c[0] + c[2] / 2, c[1] + c[3] / 2);
        touch(root, MotionEvent.ACTION_UP, c[0] + c[2] / 2, c[1] + c[3] / 2);
        // Now that the original is selected, the same delete point removes it too.
        touch(root, MotionEvent.ACTION_DOWN, c[0] - 10, c[1] - 10);
        assertEquals(before, root.getChildCount());
    }

    @Test
    public void doneSavesTheWholePictureWithoutHandlesAndOpensShare() throws Exception {
        pick(1, 0);
        idle(150);
        StickerView sticker = topSticker();
        float[] c = corner(sticker);
        // AsyncTask work runs inline, so the background save happens during the click. The idle
        // below runs what it posts back to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        editor.findViewById(R.id.tv_done).performClick();
        // Done disables itself at once, before the save completes.
        assertFalse(editor.findViewById(R.id.tv_done).isEnabled());
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The saved file's path arrives in the prth extra.
        File saved = new File(share.getStringExtra("prth"));
        // The expected folder is Commando Photo Suit under the public Pictures directory.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Commando Photo Suit");
        assertEquals(pictures, saved.getParentFile());
        assertTrue(saved.getName().startsWith("Police_"));
        Bitmap picture;
        try (FileInputStream in = new FileInputStream(saved)) { // decodeFile needs java.io opened
            picture = BitmapFactory.decodeStream(in);
        }
        // The picture matches root's size, so the whole editing area is captured.
        assertEquals(root.getWidth(), picture.getWidth());
        assertEquals(root.getHeight(), picture.getHeight());
        // The sticker's middle (cap1) is in; the delete handle beside its corner is not.
        Bitmap cap = BitmapFactory.decodeResource(editor.getResources(), R.drawable.cap1);
        // The saved pixel 48 px in from the sticker's corner must equal cap1's own pixel at (48,
        // 48).
        assertEquals(cap.getPixel(48, 48), picture.getPixel((int) (c[0] + 48), (int) (c[1] + 48)));
        assertNotEquals(Color.rgb(229, 57, 53), picture.getPixel((int) c[0] - 4, (int) c[1] - 4));
        // The editor finishes after opening the share screen.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void donePassesNoPathOnWhenThePictureCannotBeWritten() throws Exception {
        // A file where the pictures folder would go, so the folder and the picture cannot be made.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Commando Photo Suit");
        folder.getParentFile().mkdirs();
        // createNewFile returns true only when nothing was there, which confirms the file now
        // blocks the folder.
        assertTrue(folder.createNewFile());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        editor.findViewById(R.id.tv_done).performClick();
        // Even when the write fails, the share screen still opens.
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Nothing was written, so the prth extra is absent and getStringExtra returns null.
        assertNull(share.getStringExtra("prth"));
    }

    /** Whether the sticker is in edit mode: only then does its scale handle take a touch. */
    private boolean inEdit(StickerView sticker) {
        // Edit mode is probed by touch instead of by reading state. The DOWN goes straight to the
        // sticker 14 px beyond its bottom right corner, and the return value shows whether the
        // scale handle took it. The UP closes the gesture so that the next touch starts fresh.
        float[] c = corner(sticker);
        boolean taken = touch(sticker, MotionEvent.ACTION_DOWN, c[0] + c[2] + 14, c[1] + c[3] + 14);
        touch(sticker, MotionEvent.ACTION_UP, c[0] + c[2] + 14, c[1] + c[3] + 14);
        return taken;
    }

    @Test
    public void aTapOnTheEraserSizedPhotoEndsStickerEditingAndADragMovesThePhoto() {
        // The eraser's capture fills nearly all of the editor's area.
        Bitmap capture = Bitmap.createBitmap(root.getWidth() - 20, root.getHeight() - 20, Bitmap.Config.ARGB_8888);
        new Constant().saveToInternalStorage(RuntimeEnvironment.getApplication(), capture);
        // A second editor is built over the new capture, and the fields are pointed at it.
        editor = Robolectric.buildActivity(EditingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        root = editor.findViewById(R.id.mContentRootView);
        View photo = editor.findViewById(R.id.iv_police_img);
        // The target is taken before any drag, 20 px inside the photo's top left corner.
        float x = photo.getLeft() + 20, y = photo.getTop() + 20;
        pick(1, 0);
        idle(150);
        StickerView sticker = topSticker();
        assertTrue(inEdit(sticker));

        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_UP, x, y);
        // A tap on the photo ends sticker editing and leaves the photo where it was.
        assertFalse(inEdit(sticker));
        assertEquals(0f, photo.getTranslationX(), 0.01f);

        // A touch on the sticker puts it back in edit mode; a drag on the photo moves the photo only.
        float[] c = corner(sticker);
        touch(root, MotionEvent.ACTION_DOWN, c[0] + c[2] / 2, c[1] + c[3] / 2);
        touch(root, MotionEvent.ACTION_UP, c[0] + c[2] / 2, c[1] + c[3] / 2);
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_MOVE, x + 40, y + 30);
        touch(root, MotionEvent.ACTION_UP, x + 40, y + 30);
        // The photo moves by exactly the (40, 30) drag, and the sticker stays selected.
        assertEquals(40f, photo.getTranslationX(), 0.01f);
        assertEquals(30f, photo.getTranslationY(), 0.01f);
        assertTrue(inEdit(sticker));
    }
}
