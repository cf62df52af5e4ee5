package com.torlarex.army.dress.photo.commando.photo.editor.utils;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.activities.ErasImageActivityTest;
import com.torlarex.army.dress.photo.commando.photo.editor.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Touch as MainActivity wires it: the OnTouchListener of the face view under the suit. */
@RunWith(RobolectricTestRunner.class)
public class TouchTest {
    private View face;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        MainActivity.frameNo = 0;
        MainActivity.setFaceBitmap(null);
        face = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.iv_face);
    }

    /** Sends an event to the suit area, where the suit on top lets it through to the face. */
    private void send(int action, float... xy) {
        ErasImageActivityTest.touch(MainActivity.rel_suitview, action, xy);
    }

    @Test
    public void oneFingerDragsTheViewWithTheFinger() {
        send(MotionEvent.ACTION_DOWN, 10, 10);
        send(MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(30f, face.getTranslationX(), 0.01f);
        assertEquals(20f, face.getTranslationY(), 0.01f);
        // The view now moves under the finger, which goes on to (60, 50).
        send(MotionEvent.ACTION_MOVE, 60, 50);
        assertEquals(50f, face.getTranslationX(), 0.01f);
        assertEquals(40f, face.getTranslationY(), 0.01f);
        send(MotionEvent.ACTION_UP, 60, 50);
    }

    @Test
    public void twoFingersPinchScaleAndRotateTheView() {
        face.setScaleX(1.5f);
        face.setScaleY(1.5f);
        send(MotionEvent.ACTION_DOWN, 100, 100);
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // Spacing 100 -> 200 doubles the scale it had, and the line between the fingers turns
        // from 0 to 90 degrees.
        send(MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        assertEquals(3f, face.getScaleX(), 0.01f);
        assertEquals(3f, face.getScaleY(), 0.01f);
        assertEquals(90f, face.getRotation(), 0.01f);
        assertEquals(0f, face.getTranslationX(), 0.01f);
    }
}
