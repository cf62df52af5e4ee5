/*
 * Interactive sticker whose placement is a single Matrix mapping bitmap pixels to view
 * coordinates. Dragging, scaling and rotating all edit that matrix, and drawing, hit testing and
 * handle placement read it back. On ACTION_DOWN, onTouchEvent picks either a handle action or a
 * drag, and that mode governs the moves that follow. The OperationListener must be set before a
 * touch reaches the sticker or a handle, since it is called without a check.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.torlarex.army.dress.photo.commando.photo.editor.R;

/**
 * Draws one drawable resource, centred at first. One finger drags it. In edit mode it draws a
 * frame and three handles: delete (top left), copy (top right) and scale and rotate (bottom
 * right). Touches outside the sticker are not taken, so they reach the views under it.
 */
public class StickerView extends View {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE_ROTATE = 2;

    /**
     * Holds translation from centring and drags, plus the scale and rotation about the centre
     * applied by the corner handle.
     */
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap deleteBitmap, copyBitmap, scaleBitmap;
    private Bitmap bitmap;
    private int resId;
    private boolean inEdit;
    /**
     * Marks that the first centring has run, so later size changes do not move a sticker the user
     * has placed.
     */
    private boolean centred;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_delete);
        copyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_copy);
        scaleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_scale);
    }

    public void setImageResource(int resId) {
        this.resId = resId;
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // A new image is centred again; if the view has no width yet, centre() does nothing and
        // onSizeChanged finishes the job.
        centred = false;
        centre();
        invalidate();
    }

    public int getResId() {
        return resId;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centre();
    }

    private void centre() {
        if (!centred && bitmap != null && getWidth() > 0) {
            // A pure translation that puts the bitmap's middle at the view's middle. For example,
            // a 200x100 bitmap in a 1000x800 view starts at (400, 350).
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            centred = true;
        }
    }

    /**
     * The sticker's corners on screen: top left, top right, bottom right, bottom left.
     */
    private float[] corners() {
        // Corner x, y pairs in bitmap pixels, mapped through the matrix so they follow any scale
        // and rotation.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private float[] centrePoint() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // i takes the values 0, 2, 4 and 6; the modulo joins the last corner (c[6], c[7]) back
            // to the first and closes the frame.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawBitmap(deleteBitmap, null, handleRect(deleteBitmap, c[0], c[1]), null);
            canvas.drawBitmap(copyBitmap, null, handleRect(copyBitmap, c[2], c[3]), null);
            canvas.drawBitmap(scaleBitmap, null, handleRect(scaleBitmap, c[4], c[5]), null);
        }
    }

    /**
     * Where a handle lies: its bitmap's size, centred on the corner at x, y.
     */
    private static RectF handleRect(Bitmap handle, float x, float y) {
        return new RectF(x - handle.getWidth() / 2f, y - handle.getHeight() / 2f, x + handle.getWidth() / 2f, y + handle.getHeight() / 2f);
    }

    private boolean isInSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Inverting the matrix maps the touch back into bitmap pixels, so a plain bounds test
        // works at any rotation.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false when there is no image lets the touch reach the views below.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are tested before the body, so a handle lying over the sticker wins;
                // outside edit mode no handle is hit.
                if (inEdit && handleRect(deleteBitmap, c[0], c[1]).contains(x, y)) {
                    operationListener.onDeleteClick();
                } else if (inEdit && handleRect(copyBitmap, c[2], c[3]).contains(x, y)) {
                    operationListener.onTop(this);
                } else if (inEdit && handleRect(scaleBitmap, c[4], c[5]).contains(x, y)) {
                    // The starting distance and angle from the sticker's centre are the base that
                    // each move compares against.
                    float[] centre = centrePoint();
                    lastDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                    mode = SCALE_ROTATE;
                } else if (isInSticker(x, y)) {
                    if (!inEdit) {
                        // A first touch on a sticker that is not in edit mode asks the host to put
                        // it there; the drag starts at once either way.
                        operationListener.onEdit(this);
                    }
                    lastX = x;
                    lastY = y;
                    mode = DRAG;
                } else {
                    // Declining ACTION_DOWN means the rest of this gesture is not delivered here.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the step since the last event, so the drag follows the finger
                    // without a stored start point.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == SCALE_ROTATE) {
                    float[] centre = centrePoint();
                    float distance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                    // Scales by the ratio of distances: a finger moving from 100 to 150 px away
                    // from the centre scales by 1.5. Both scale and rotation pivot on the centre,
                    // so the centre stays put.
                    matrix.postScale(distance / lastDistance, distance / lastDistance, centre[0], centre[1]);
                    matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    /**
     * Host callbacks for a tap on the delete handle, a first touch on a sticker outside edit mode,
     * and a tap on the copy handle.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
