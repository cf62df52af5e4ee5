/*
 * Lets the user erase or restore parts of a face bitmap taken from MainActivity's static fields,
 * shown over a suit image, then captures the combined layout and opens EditingActivity. onCreate
 * runs init, which binds views and builds the EraserView in zoom mode, then click, which wires the
 * tool buttons and seek bars, then the toolbar setup. EraserView keeps an editable copy of the
 * face (the mask) and draws it through a view matrix. In brush mode, finger strokes are painted
 * into the mask through the inverse matrix and recorded in the activity's history lists, which
 * undo, redo and reset replay. In zoom mode, touches pan, scale and rotate the matrix instead.
 * Applying switches to zoom mode, shows an animation and runs SaveImgOperation, which saves the
 * layout's drawing cache.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ads.control.ads.AperoAd;
import com.ads.control.funtion.AdCallback;
import com.airbnb.lottie.LottieAnimationView;
import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.model.MyBean;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Constant;

import java.util.ArrayList;

/**
 * Holds the UI and the two stroke history lists, which the inner EraserView reads and changes
 * directly through its eraserActivity reference.
 */
public class ErasImageActivity1 extends BaseActivity {
    EraserView drawImg;
    RelativeLayout ln1,rlBannerAds;
    RelativeLayout rl_capture;
    private ImageView image_Erase;
    private ImageView image_redo;
    private ImageView image_repair;
    private ImageView image_undo;
    private ImageView image_zoom;
    private TextView txt_erase;
    private TextView txt_redo;
    private TextView txt_repair;
    private TextView txt_undo;
    private TextView txt_zoom;
    private SeekBar seek1;
    private SeekBar seek2;
    ImageView iv_suit;
    /**
     * Face bitmap to edit and suit bitmap shown behind it, both read from MainActivity's static
     * fields in init; either may be null.
     */
    private Bitmap bmp;
    private Bitmap bmpSuit;
    LottieAnimationView lottieAnimationView;

    private LinearLayout imgErase, imgRedo, imgUndo, imgRepair, imgZoom;

    /**
     * Strokes applied to the mask, oldest first; reErase replays them in this order to rebuild the
     * mask.
     */
    ArrayList<MyBean> pathHistory = new ArrayList<>();
    /**
     * Strokes removed by undo, newest last; cleared whenever a new stroke starts, the bitmap is
     * set again, or the user confirms a reset.
     */
    ArrayList<MyBean> redoHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        // init must run before click, because every listener that click attaches goes on a view
        // that init looks up.
        init();
        click();
        setTollbarData();
    }
    public void setTollbarData() {


        ImageView btnApplay = findViewById(R.id.tv_applay);
        ImageView btnBack = findViewById(R.id.iv_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnApplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving brush mode stops onDraw from painting the brush circle, thumb and finger
                // dot, so those overlays are not part of the captured image.
                drawImg.zoom();
                lottieAnimationView.setVisibility(View.VISIBLE);
                // The cache has to be enabled before SaveImgOperation reads it with
                // getDrawingCache.
                rl_capture.setDrawingCacheEnabled(true);
                new SaveImgOperation().execute();

            }
        });

    }

    private void click() {
        imgErase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tool button first resets all icons and labels to the unselected color, then
                // highlights its own pair.
                setColor();
                image_Erase.setColorFilter(ContextCompat.getColor(ErasImageActivity1.this, R.color.yellow));
                txt_erase.setTextColor(ContextCompat.getColor(ErasImageActivity1.this, R.color.yellow));
                drawImg.eraser();
                // inverseMatrix maps view touch points to mask pixels, and panning in zoom mode
                // changes only the matrix, so it is recomputed here whenever the view is in brush
                // mode and a mask exists.
                if (drawImg.maskBitmap != null) {
                    if (drawImg.isToggle()) {
                        drawImg.matrix.invert(drawImg.inverseMatrix);
                    }
                }
            }
        });
        this.imgUndo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setColor();
                image_undo.setColorFilter(ContextCompat.getColor(ErasImageActivity1.this, R.color.yellow));
                txt_undo.setTextColor(ContextCompat.getColor(ErasImageActivity1.this, R.color.yellow));
                drawImg.undo();
                if (drawImg.maskBitmap != null) {
                    if (drawImg.isToggle()) {
                        drawImg.matrix.invert(drawImg.inverseMatrix);
                    }
                }
            }
        });
        this.imgRedo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setColor();
                image_redo.setColorFilter(ContextCompat.getColor(ErasImageActivity1.this, R.color.yellow));
                txt_redo.setTextColor(ContextCompat.getColor(ErasImageActivity1.this, R.color.yellow));
                drawImg.redo();
                if (drawImg.maskBitmap != null) {
                    if (drawImg.isToggle()) {
                        drawImg.matrix.invert(drawImg.inverseMatrix);
                    }
                }
            }
        });
        this.imgRepair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setColor();
                image_repair.setColorFilter(ContextCompat.getColor(ErasImageActivity1.this, R.color.yellow));
                txt_repair.setTextColor(ContextCompat.getColor(ErasImageActivity1.this, R.color.yellow));
                drawImg.repair();
                if (drawImg.maskBitmap != null) {
                    if (drawImg.isToggle()) {
                        drawImg.matrix.invert(drawImg.inverseMatrix);
                    }
                }
            }
        });
        this.imgZoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setColor();
                image_zoom.setColorFilter(ContextCompat.getColor(ErasImageActivity1.this, R.color.yellow));
                txt_zoom.setTextColor(ContextCompat.getColor(ErasImageActivity1.this, R.color.yellow));
                drawImg.zoom();
                if (drawImg.maskBitmap != null) {
                    if (drawImg.isToggle()) {
                        drawImg.matrix.invert(drawImg.inverseMatrix);
                    }
                }
            }
        });
        this.seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only values above 25 take effect; at or below that, the last width is kept but the
            // view still repaints.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 25) {
                    // Stroke width equals the progress and the radius is half of it, so the
                    // preview circle matches the erased band; for example, progress 80 gives width
                    // 80 and radius 40.
                    drawImg.erasePaint.setStrokeWidth(progress);
                    drawImg.brushRadius = progress / 2.0f;
                }
                drawImg.invalidate();
            }
        });
        this.seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The brush works this many pixels above the finger; for example, progress 70
                // gives an offset of 140, the same as the constructor default.
                drawImg.brushOffset = progress * 2;
                drawImg.invalidate();
            }
        });
    }

    private void loadBanner() {
        // Requests a banner only when the network is up and the consent check allows ads;
        // otherwise the banner container is hidden.
        if (Constant.isNetworkAvailable(this)){
            googleMobileAdsConsentManager.canRequestAd(this, () -> {
                AperoAd.getInstance().loadBannerFragment(this,getString(R.string.banner_adid), rlBannerAds, new AdCallback() {
                });
            }, error -> {
                rlBannerAds.setVisibility(View.GONE);
            });
        }else {
            rlBannerAds.setVisibility(View.GONE);
        }
    }


    private void init() {

        // Either static bitmap can be null; a null face leaves the EraserView without a mask, so
        // it draws its placeholder text.
        bmp = MainActivity.faceBitmap;
        bmpSuit=MainActivity.suitBitmap;
        lottieAnimationView=findViewById(R.id.lottieAnimationView);
        rl_capture=findViewById(R.id.rl_capture);
        rlBannerAds=findViewById(R.id.rlBannerAds);
        imgErase = (LinearLayout) findViewById(R.id.imgErase);
        imgRedo = (LinearLayout) findViewById(R.id.redo);
        imgUndo = (LinearLayout) findViewById(R.id.undo);
        imgRepair = (LinearLayout) findViewById(R.id.imgRepair);
        imgZoom = (LinearLayout) findViewById(R.id.imgZoom);
        iv_suit = (ImageView) findViewById(R.id.iv_suit);
        image_Erase = (ImageView) findViewById(R.id.image_erase);
        image_redo = (ImageView) findViewById(R.id.image_redo);
        image_undo = (ImageView) findViewById(R.id.image_undo);
        image_repair = (ImageView) findViewById(R.id.image_repair);
        image_zoom = (ImageView) findViewById(R.id.image_zoom);
        txt_erase = (TextView) findViewById(R.id.txt_erase);
        txt_redo = (TextView) findViewById(R.id.txt_redo);
        txt_undo = (TextView) findViewById(R.id.txt_undo);
        txt_repair = (TextView) findViewById(R.id.txt_repair);
        txt_zoom = (TextView) findViewById(R.id.txt_zoom);
        seek1 = (SeekBar) findViewById(R.id.seek1);
        seek2 = (SeekBar) findViewById(R.id.seek2);
        // click has not attached the listeners yet, so these initial positions do not change the
        // view, which keeps its constructor brush values.
        seek1.setProgress(25);
        seek2.setProgress(70);
        ln1 = (RelativeLayout) findViewById(R.id.ln1);

        try {
            drawImg = new EraserView(this, this, bmp);
            ln1.addView(drawImg);
            setColor();
            image_zoom.setColorFilter(ContextCompat.getColor(this, R.color.yellow));
            txt_zoom.setTextColor(ContextCompat.getColor(this, R.color.yellow));
            // The editor opens in zoom mode with the zoom tool highlighted, so the first touches
            // move the image rather than erase.
            drawImg.zoom();
            // At this point the view has not been laid out, so width and height are 0 and the
            // computed scale is 0; onSizeChanged calls setBitmap again once the real size is
            // known.
            drawImg.setBitmap(bmp);
            iv_suit.setImageBitmap(bmpSuit);
        } catch (Exception e) {
        }

        loadBanner();
    }

    /**
     * Puts all five tool icons and labels back in the unselected color before one of them is
     * highlighted.
     */
    public void setColor() {
        image_Erase.setColorFilter(ContextCompat.getColor(this, R.color.color_amber2));
        image_zoom.setColorFilter(ContextCompat.getColor(this, R.color.color_amber2));
        image_repair.setColorFilter(ContextCompat.getColor(this, R.color.color_amber2));
        image_redo.setColorFilter(ContextCompat.getColor(this, R.color.color_amber2));
        image_undo.setColorFilter(ContextCompat.getColor(this, R.color.color_amber2));
        txt_erase.setTextColor(ContextCompat.getColor(this, R.color.color_amber2));
        txt_undo.setTextColor(ContextCompat.getColor(this, R.color.color_amber2));
        txt_redo.setTextColor(ContextCompat.getColor(this, R.color.color_amber2));
        txt_zoom.setTextColor(ContextCompat.getColor(this, R.color.color_amber2));
        txt_repair.setTextColor(ContextCompat.getColor(this, R.color.color_amber2));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.eraser_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Reset asks for confirmation first; apply does the same thing as the toolbar apply
        // button.
        if (itemId == R.id.reset) {
            drawImg.reset();
        } else if (itemId == R.id.apply) {
            drawImg.zoom();
            rl_capture.setDrawingCacheEnabled(true);
            lottieAnimationView.setVisibility(View.VISIBLE);
            new SaveImgOperation().execute();
        }
        return true;
    }

    /**
     * Brush-and-zoom editing surface; toggle selects brush mode (true) or zoom mode (false), and
     * the same touch events either build a stroke path or change the view matrix.
     */
    public class EraserView extends View {
        private Bitmap bitmap;
        private Bitmap thumbBitmap;
        public Context context1;
        private int height;
        private Shader patternShader;
        private Bitmap sourceBitmap;
        Canvas maskCanvas;
        float brushX;
        float brushY;
        int brushOffset;
        float brushPreviewX;
        float brushPreviewY;
        float brushRadius;
        Paint erasePaint;
        Paint cursorPaint;
        float previewScale;
        /**
         * Editable ARGB copy of the face: eraser strokes clear its pixels and repair strokes paint
         * source pixels back.
         */
        public Bitmap maskBitmap;
        Path mPath;
        /**
         * matrix maps mask pixels to view coordinates; matrix2 is a snapshot taken when a gesture
         * starts, so each move is computed from that snapshot and changes do not pile up.
         */
        public Matrix matrix;
        public Matrix matrix2;
        private Matrix thumbMatrix;
        /**
         * Inverse of matrix, used to draw view-space stroke paths into mask pixel space; it is
         * recomputed only in setBitmap and by the tool buttons.
         */
        Matrix inverseMatrix;
        /**
         * 1 means a one-finger drag and 2 means a two-finger pinch; it is set on down events in
         * zoom mode.
         */
        int touchMode;
        PointF pointDown;
        PointF pointMid;
        float startDistance;
        float startAngle;
        float currentAngle;
        float lastDistance;
        float lastDegree;
        /**
         * Stays null until a second finger lands in zoom mode; after that, a pinch move also
         * rotates.
         */
        float[] startPointerCoords;
        private int width;
        /**
         * Last point added to the current stroke path, in view coordinates after the brush offset.
         */
        private float x;
        private float y;
        boolean toggle;
        final ErasImageActivity1 eraserActivity;

        public boolean isToggle() {
            return this.toggle;
        }

        /**
         * Defaults: brush radius 25 (stroke width 50) and offset 140.
         */
        public EraserView(ErasImageActivity1 eraserActivity, Context context, Bitmap bitmap) {
            super(context);
            this.eraserActivity = eraserActivity;
            this.toggle = true;
            this.context1 = context;
            this.matrix = new Matrix();
            this.matrix2 = new Matrix();
            this.touchMode = 0;
            this.pointDown = new PointF();
            this.pointMid = new PointF();
            this.startDistance = 1.0f;
            this.startPointerCoords = null;
            this.startAngle = 0.0f;
            this.currentAngle = 0.0f;
            this.brushOffset = 140;
            this.brushRadius = 25.0f;
            this.bitmap = bitmap;
            this.previewScale = 0.0f;
            this.brushX = 50.0f;
            this.brushY = 100.0f;
            this.erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.erasePaint.setStyle(Paint.Style.STROKE);
            this.erasePaint.setColor(ContextCompat.getColor(ErasImageActivity1.this, R.color.color_eraser1));
            this.erasePaint.setDither(true);
            this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
            this.erasePaint.setStrokeWidth(this.brushRadius * 2.0f);
            this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.cursorPaint.setStyle(Paint.Style.FILL);
            this.cursorPaint.setStrokeWidth(5.0f);
            this.cursorPaint.setColor(ContextCompat.getColor(ErasImageActivity1.this, R.color.color_eraser1));
            this.mPath = new Path();
            this.thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eraser_thumb);
            this.thumbMatrix = new Matrix();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The fit scale depends on the view size, so the mask is rebuilt here; this also
            // resets the mask to the original face and empties both history lists.
            this.width = w;
            this.height = h;
            setBitmap(this.bitmap);
        }

        private void setBitmap(Bitmap bitmap) {
            try {
                this.sourceBitmap = bitmap;
                // If bitmap is null, getWidth throws, the catch skips the rest, and maskBitmap
                // stays null, which onDraw, reErase and repair all check for.
                this.maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                // Example: a 1080x1500 view and a 540x1000 bitmap give 2.0 and 1.5, so 2.0 is used
                // and the image covers the view, overflowing vertically to 2000 pixels.
                float sWidth = (float) this.width / bitmap.getWidth();
                float scale = (float) this.height / bitmap.getHeight();
                // Use the larger of the two fit scales
                if (sWidth <= scale) {
                    sWidth = scale;
                }
                this.matrix.setScale(sWidth, sWidth);
                this.maskCanvas = new Canvas(this.maskBitmap);
                this.inverseMatrix = new Matrix();
                this.matrix.invert(this.inverseMatrix);
                // The mask starts as a full copy of the face, so only the stroked areas change
                // from here on.
                this.maskCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                this.patternShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // With the shader's local matrix set to matrix and the mask canvas drawing through
                // inverseMatrix, the two cancel, so restored pixels land where they came from.
                this.patternShader.setLocalMatrix(new Matrix(this.matrix));
            } catch (Exception e) {
            }
            this.eraserActivity.pathHistory.clear();
            this.eraserActivity.redoHistory.clear();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.maskBitmap != null) {
                // Only the mask is shown; the source bitmap itself is never drawn on screen.
                canvas.drawBitmap(this.maskBitmap, this.matrix, null);
                if (this.toggle) {
                    this.brushPreviewX = this.brushX;
                    this.brushPreviewY = this.brushY - this.brushOffset;
                    // Scales the thumb so its width equals the brush diameter; for example, radius
                    // 25 and a 100-pixel-wide thumb give a scale of 0.5.
                    this.previewScale = (this.brushRadius * 2.0f) / this.thumbBitmap.getWidth();
                    this.thumbMatrix.setScale(this.previewScale, this.previewScale);
                    this.thumbMatrix.postTranslate(this.brushPreviewX - this.brushRadius, this.brushPreviewY - this.brushRadius);
                    canvas.drawCircle(this.brushPreviewX, this.brushPreviewY, this.brushRadius, this.cursorPaint);
                    canvas.drawBitmap(this.thumbBitmap, this.thumbMatrix, null);
                    // Small dot under the finger, with radius width/40 in integer division; for
                    // example, a 1080-pixel-wide view gives 27.
                    canvas.drawCircle(this.brushX, this.brushY, this.width / 40, this.cursorPaint);
                    // The stroke in progress is drawn into the mask on every repaint, so the edit
                    // shows while the finger moves; commitStroke only records it for replay.
                    this.maskCanvas.setMatrix(this.inverseMatrix);
                    this.maskCanvas.drawPath(this.mPath, this.erasePaint);
                }
                return;
            }
            this.erasePaint.setTextSize(50.0f);
            // Placeholder drawn when there is no mask, a quarter of the way across and halfway
            // down.
            canvas.drawText("No image", this.width / 4, this.height / 2, this.erasePaint);
        }

        public boolean onTouchEvent(MotionEvent motionEvent) {
            this.brushX = motionEvent.getX();
            this.brushY = motionEvent.getY();
            float mx = this.brushX;
            // Strokes use the point brushOffset pixels above the finger, matching the preview
            // circle drawn in onDraw.
            float my = this.brushY - this.brushOffset;
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (this.toggle) {
                        // Starting a new stroke makes the undone strokes unreachable, so the redo
                        // list is dropped.
                        if (!this.eraserActivity.redoHistory.isEmpty()) {
                            this.eraserActivity.redoHistory.clear();
                        }
                        down(mx, my);
                        break;
                    }
                    // Zoom mode: snapshots the matrix and the touch point so later moves can be
                    // measured from them.
                    this.matrix2.set(this.matrix);
                    this.pointDown.set(motionEvent.getX(), motionEvent.getY());
                    this.touchMode = 1;
                    break;
                case MotionEvent.ACTION_UP:
                    if (this.toggle) {
                        commitStroke();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.toggle) {
                        move(mx, my);
                        break;
                    }
                    if (this.touchMode == 2) {
                        // Pinch: scales the snapshot by the distance ratio around the start
                        // midpoint; for example, 200 apart at start and 300 now gives a scale of
                        // 1.5. Distances of 10 pixels or less are ignored.
                        float newDist = pointerDistance(motionEvent);
                        Log.d("TAG", "onTouchEvent: " + newDist);
                        if (newDist > 10.0f) {
                            this.matrix.set(this.matrix2);
                            float tScale = newDist / this.startDistance;
                            this.matrix.postScale(tScale, tScale, this.pointMid.x, this.pointMid.y);
                        }
                        if (this.startPointerCoords != null) {
                            // Rotates around the view center by the angle change since the second
                            // finger landed, applied on top of the scale.
                            this.currentAngle = rotationAngle(motionEvent);
                            this.matrix.postRotate(this.currentAngle - this.startAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                            break;
                        }
                        this.matrix.set(this.matrix2);
                        this.matrix.postTranslate(motionEvent.getX() - this.pointDown.x, motionEvent.getY() - this.pointDown.y);
                        break;
                    }
                    // One-finger pan: the snapshot is shifted by the offset from the down point;
                    // for example, down at 100,100 and now at 160,130 shifts it by 60,30.
                    this.matrix.set(this.matrix2);
                    this.matrix.postTranslate(motionEvent.getX() - this.pointDown.x, motionEvent.getY() - this.pointDown.y);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!this.toggle) {
                        // Only a start distance above 10 pixels enters pinch mode, but the
                        // rotation baseline is recorded either way.
                        this.startDistance = pointerDistance(motionEvent);
                        if (this.startDistance > 10.0f) {
                            this.matrix2.set(this.matrix);
                            midpoint(this.pointMid, motionEvent);
                            this.touchMode = 2;
                        }
                        this.startPointerCoords = new float[4];
                        this.startPointerCoords[0] = motionEvent.getX(0);
                        this.startPointerCoords[1] = motionEvent.getX(1);
                        this.startPointerCoords[2] = motionEvent.getY(0);
                        this.startPointerCoords[3] = motionEvent.getY(1);
                        this.startAngle = rotationAngle(motionEvent);
                    }
                    break;
            }
            // Every event repaints, and in brush mode that repaint is what writes the growing path
            // into the mask.
            invalidate();
            return true;
        }

        /**
         * Starts a fresh path at the offset brush point and remembers it as the last point.
         */
        private void down(float x, float y) {
            this.mPath.reset();
            this.mPath.moveTo(x, y);
            this.x = x;
            this.y = y;
        }

        /**
         * Moves under 4 pixels on both axes are ignored. Otherwise the curve uses the last point
         * as its control and ends at the midpoint; for example, from 100,200 to 110,204 it ends at
         * 105,202.
         */
        private void move(float x, float y) {
            float dx = Math.abs(x - this.x);
            float dy = Math.abs(y - this.y);
            if (dx >= 4.0f || dy >= 4.0f) {
                this.mPath.quadTo(this.x, this.y, (this.x + x) / 2.0f, (this.y + y) / 2.0f);
                this.x = x;
                this.y = y;
            }
        }

        private void commitStroke() {
            // Extends the path to the last recorded point, because quadTo only reached the
            // midpoint before it.
            this.mPath.lineTo(this.x, this.y);
            // Records the path together with the inverse matrix and paint in effect, so reErase
            // can replay the stroke with the same tool and mapping.
            this.eraserActivity.pathHistory.add(new MyBean(this.mPath, this.inverseMatrix, this.erasePaint));
            this.mPath.reset();
        }

        /**
         * Moves the newest stroke to the redo list and rebuilds the mask without it; does nothing
         * when there is nothing to undo.
         */
        public void undo() {
            if (!this.eraserActivity.pathHistory.isEmpty()) {
                this.eraserActivity.redoHistory.add(this.eraserActivity.pathHistory.remove(this.eraserActivity.pathHistory.size() - 1));
                reErase();
                invalidate();
            }
        }

        /**
         * Moves the most recently undone stroke back into the history and rebuilds the mask; does
         * nothing when the redo list is empty.
         */
        public void redo() {
            if (!this.eraserActivity.redoHistory.isEmpty()) {
                this.eraserActivity.pathHistory.add(this.eraserActivity.redoHistory.remove(this.eraserActivity.redoHistory.size() - 1));
                reErase();
                invalidate();
            }
        }

        public void setToggle(boolean toggle) {
            this.toggle = toggle;
            invalidate();
        }

        public void zoom() {
            setToggle(false);
        }

        /**
         * The CLEAR transfer mode makes every pixel under the stroke fully transparent; removing
         * the shader drops any repair pattern.
         */
        public void eraser() {
            setToggle(true);
            this.erasePaint.setColor(Color.TRANSPARENT);
            this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.erasePaint.setShader(null);
        }

        public void repair() {
            setToggle(true);
            // Without a face there is no source to paint back.
            if (this.sourceBitmap == null) {
                return;
            }
            // A new shader is built from the current matrix, so restored pixels line up with the
            // mask as it is shown now.
            this.patternShader = new BitmapShader(this.sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.patternShader.setLocalMatrix(new Matrix(this.matrix));
            this.erasePaint.setShader(this.patternShader);
            // With a shader set, only the paint's alpha is used, so opaque white draws the source
            // pixels at full strength with normal blending.
            this.erasePaint.setColor(Color.WHITE);
            this.erasePaint.setXfermode(null);
        }

        /**
         * Confirming clears both lists, so reErase restores the untouched face.
         */
        public void reset() {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.eraserActivity);
            builder.setTitle("Reset");
            builder.setMessage("Do you want to Reset?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    EraserView.this.eraserActivity.redoHistory.clear();
                    EraserView.this.eraserActivity.pathHistory.clear();
                    EraserView.this.reErase();
                    EraserView.this.invalidate();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        /**
         * Rebuilds the mask from nothing. The identity matrix puts the source at bitmap origin
         * 0,0, then each stored stroke is replayed with its own matrix and paint. Without a face
         * setBitmap built no mask, and there is nothing to rebuild.
         */
        public void reErase() {
            if (this.maskCanvas == null) {
                return;
            }
            this.maskCanvas.setMatrix(new Matrix());
            // The whole mask is cleared first, so pixels changed by dropped strokes do not survive
            // the rebuild.
            this.maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.maskCanvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
            for (MyBean myBean : this.eraserActivity.pathHistory) {
                this.maskCanvas.setMatrix(myBean.getMatrix());
                this.maskCanvas.drawPath(myBean.getPath(), myBean.getPaint());
            }
        }

        /**
         * Angle of the line from the second pointer to the first, in degrees from -180 to 180. If
         * the second pointer is missing, the lookup throws and the last angle is returned.
         */
        private float rotationAngle(MotionEvent motionEvent) {
            try {
                float degree = (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
                Log.d("TAG", "rotationAngle: " + degree);
                this.lastDegree = degree;
                return degree;
            } catch (Exception e) {
                return this.lastDegree;
            }
        }

        /**
         * Straight-line distance between the first two pointers; for example, 0,0 and 300,400 give
         * 500. If the second pointer is missing, the last value is returned.
         */
        private float pointerDistance(MotionEvent motionEvent) {
            try {
                float dx = motionEvent.getX(0) - motionEvent.getX(1);
                float dy = motionEvent.getY(0) - motionEvent.getY(1);
                double distance = Math.sqrt(dx * dx + dy * dy);
                Log.d("TAG", "pointerDistance: " + distance);
                this.lastDistance = (float) distance;
                return this.lastDistance;
            } catch (Exception e) {
                return this.lastDistance;
            }
        }

        /**
         * Average of the first two pointers; for example, 100,200 and 300,400 give 200,300.
         */
        private void midpoint(PointF pointF, MotionEvent motionEvent) {
            pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
        }
    }


    /**
     * Saves the captured layout, then after a fixed delay hides the animation and opens
     * EditingActivity.
     */
    private class SaveImgOperation extends AsyncTask<String, Void, String> {
        String path = "";
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params) {
            // Reading the drawing cache and saving are posted to the UI thread because they touch
            // the view; doInBackground returns right after posting and does not wait for them.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = rl_capture.getDrawingCache();
                    Constant constant = new Constant();
                    constant.saveToInternalStorage(ErasImageActivity1.this,bitmap);
                }
            });
            return "Executed";
        }
        @Override
        protected void onPostExecute(String result) {
            // Waits 1000 ms before hiding the animation, freeing the drawing cache and starting
            // EditingActivity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lottieAnimationView.setVisibility(View.GONE);
                    rl_capture.destroyDrawingCache();
                    Intent intent=new Intent(ErasImageActivity1.this, EditingActivity.class);
                    startActivity(intent);

                }
            }, 1000);
        }

    }


}
