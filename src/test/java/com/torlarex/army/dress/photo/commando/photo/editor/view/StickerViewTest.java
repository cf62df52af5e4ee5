package com.torlarex.army.dress.photo.commando.photo.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.torlarex.army.dress.photo.commando.photo.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A 400x600 view holding cap1 (96x96) centred: corners at 152,252 and 248,348, centre 200,300.
 * The handle bitmaps are 32x32, so each handle reaches 16 px from its corner.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private StickerView view;
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        view.setImageResource(R.drawable.cap1);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 600);
        view.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                calls.append("delete ");
            }

            @Override
            public void onEdit(StickerView stickerView) {
                calls.append("edit ");
            }

            @Override
            public void onTop(StickerView stickerView) {
                calls.append("copy ");
            }
        });
    }

    private boolean touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean taken = view.onTouchEvent(event);
        event.recycle();
        return taken;
    }

    @Test
    public void handlesSitOnTheCornersSizedAsTheirBitmaps() {
        view.setInEdit(true);

        assertTrue(touch(MotionEvent.ACTION_DOWN, 152 - 15, 252 - 15));
        assertTrue(touch(MotionEvent.ACTION_DOWN, 248 + 15, 252 - 15));
        assertTrue(touch(MotionEvent.ACTION_DOWN, 248 + 15, 348 + 15));
        assertEquals("delete copy ", calls.toString());
        // Just beyond a handle and outside the sticker nothing is taken.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 152 - 17, 252));
        assertFalse(touch(MotionEvent.ACTION_DOWN, 248 + 17, 252));
        assertFalse(touch(MotionEvent.ACTION_DOWN, 248, 348 + 17));
        assertEquals("delete copy ", calls.toString());
    }

    @Test
    public void oneFingerDragsAndTheCornerHandleScalesAndRotates() {
        view.setInEdit(true);
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 300));
        touch(MotionEvent.ACTION_MOVE, 230, 310);
        touch(MotionEvent.ACTION_UP, 230, 310);
        // Moved by 30,10: the scale handle is now at 278,358, the centre at 230,310.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 278, 358));
        // Twice as far from the centre and a quarter turn on: scale 2, rotate 90 degrees.
        touch(MotionEvent.ACTION_MOVE, 134, 406);
        touch(MotionEvent.ACTION_UP, 134, 406);
        assertEquals("", calls.toString());

        // The top left corner (delete) went from -48,-48 to 96,-96 around the centre, the top
        // right corner (copy) to 96,96.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 326 + 10, 214 - 10));
        assertTrue(touch(MotionEvent.ACTION_DOWN, 326 + 10, 406 + 10));
        assertEquals("delete copy ", calls.toString());
    }

    @Test
    public void outOfEditModeATouchOnTheStickerAsksForEditAndHandlesAreOff() {
        assertFalse(touch(MotionEvent.ACTION_DOWN, 152 - 15, 252 - 15));
        assertFalse(touch(MotionEvent.ACTION_DOWN, 248 + 15, 348 + 15));
        assertEquals("", calls.toString());
        // On the sticker, inside the delete handle's square: edit, not delete.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 154, 254));
        assertEquals("edit ", calls.toString());

        view.setInEdit(true);
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 300));
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
        assertEquals("edit ", calls.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void frameAndHandlesAreDrawnOnlyInEditMode() {
        Bitmap off = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(off));
        view.setInEdit(true);
        Bitmap on = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(on));

        // The sticker's middle is drawn either way; the delete handle beside the corner and the
        // frame's left edge only in edit mode.
        assertNotEquals(Color.TRANSPARENT, off.getPixel(200, 300));
        assertEquals(Color.TRANSPARENT, off.getPixel(148, 248));
        assertEquals(Color.TRANSPARENT, off.getPixel(152, 300));
        assertNotEquals(Color.TRANSPARENT, on.getPixel(148, 248));
        assertNotEquals(Color.TRANSPARENT, on.getPixel(152, 300));
    }
}
