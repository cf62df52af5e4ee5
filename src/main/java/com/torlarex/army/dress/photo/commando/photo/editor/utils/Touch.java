package com.torlarex.army.dress.photo.commando.photo.editor.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves the touched view itself: one finger drags it (translation), two fingers pinch-scale it
 * (scaleX and scaleY) and rotate it (rotation). One finger that lifts within the touch slop is a
 * tap: the view's click listener gets it.
 */
public class Touch implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final int touchSlop;
    private int mode = NONE;
    private boolean tap;
    private float downX, downY, startTranslationX, startTranslationY;
    private float startSpacing, startAngle, startScale, startRotation;

    public Touch(Activity activity) {
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The view moves under the fingers, so the points are taken in its parent's frame.
        MotionEvent event = MotionEvent.obtain(motionEvent);
        event.transform(view.getMatrix());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                tap = true;
                downX = event.getX();
                downY = event.getY();
                startTranslationX = view.getTranslationX();
                startTranslationY = view.getTranslationY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tap = false;
                startSpacing = spacing(event);
                if (startSpacing > 10f) {
                    mode = ZOOM;
                    startAngle = angle(event);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    tap &= Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop;
                    view.setTranslationX(startTranslationX + event.getX() - downX);
                    view.setTranslationY(startTranslationY + event.getY() - downY);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float scale = startScale * spacing(event) / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(event) - startAngle);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tap) {
                    view.performClick();
                }
                // falls through: the gesture ends as with the others
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        event.recycle();
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
