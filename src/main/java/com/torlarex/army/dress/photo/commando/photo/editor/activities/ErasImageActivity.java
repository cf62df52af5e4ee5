/*
 * Lets the user cut a face bitmap out against a suit picture, position it, and save the composed
 * layout before moving on to EditingActivity. init builds an EraserView from the shared
 * MainActivity.faceBitmap and adds it to ln1, then click and setTollbarData wire the tool buttons
 * and seek bars to that view. The view's toggle flag picks the mode: true means touches draw erase
 * or repair strokes into a mask bitmap, and false means one finger pans and two fingers pinch and
 * rotate. Finished strokes go onto the activity's undoStack, and undo, redo and reset rebuild the
 * mask by replaying that list. Apply turns drawing off, captures rl_capture's drawing cache
 * through SaveImgOperation and then starts the next screen.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.model.MyBean;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Constant;

import java.util.ArrayList;

/**
 * The undo and redo lists live on the activity, while the inner EraserView reads and changes them
 * through its eraserActivity reference and through ErasImageActivity.this.
 */
public class ErasImageActivity extends BaseActivity implements View.OnClickListener {
    private Bitmap bmp, bmpSuit;
    EraserView drawImg;
    LinearLayout liEraseOptions, liFlipOptions;
    RelativeLayout rl_capture, ln1;
    ImageView iv_suit;
    LottieAnimationView lottieAnimationView;
    /**
     * Committed strokes, oldest first. reErase replays the whole list in this order, and undo pops
     * from its end.
     */
    ArrayList<MyBean> undoStack = new ArrayList<>();
    /**
     * Strokes taken off undoStack by undo. The list is cleared when a new stroke starts, on reset
     * and in setBitmap, so redo only restores strokes that were undone with no drawing since.
     */
    ArrayList<MyBean> redoStack = new ArrayList<>();
    RelativeLayout rlBannerAds;
    private ImageView iv_next, iv_previus, iv_flip_suit, iv_flip_face;
    private LinearLayout imgRedo, imgUndo, imgErase, imgZoom, imgRepair;
    private ImageView image_Erase, image_zoom, image_redo, image_undo, image_repair;
    private SeekBar seek1, seek2;
    private TextView txt_erase, txt_undo, txt_redo, txt_zoom, txt_repair;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before click and setTollbarData, because both of those dereference views
        // and drawImg that init assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);

        init();
        click();
        setTollbarData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Steps back through the suit list and wraps to the end. With 5 suits, frameNo goes 0
            // to -1, which wraps to 4. The index is the shared MainActivity.frameNo, so the choice
            // carries over to other screens that read it.
            case R.id.iv_previus:
                MainActivity.frameNo--;
                if (MainActivity.frameNo < 0) {
                    MainActivity.frameNo = Constant.maneSuiteList.size() - 1;
                }
                iv_suit.setImageResource(Constant.maneSuiteList.get(MainActivity.frameNo));
                showAds();
                break;

            // Steps forward and wraps to the start. With 5 suits, frameNo goes 4 to 5, which wraps
            // to 0.
            case R.id.iv_next:
                MainActivity.frameNo++;
                if (MainActivity.frameNo > (Constant.maneSuiteList.size() - 1)) {
                    MainActivity.frameNo = 0;
                }
                iv_suit.setImageResource(Constant.maneSuiteList.get(MainActivity.frameNo));
                showAds();
                break;

            // Mirrors the suit horizontally by building a new bitmap. The cast requires the
            // current drawable to be a BitmapDrawable.
            case R.id.iv_flip_suit:
                iv_suit.setDrawingCacheEnabled(true);
                Bitmap bitmap = ((BitmapDrawable) iv_suit.getDrawable()).getBitmap();
                int w = bitmap.getWidth(), h = bitmap.getHeight();

                Matrix mtx = new Matrix();
                // Starts from the ImageView's own transform and then applies the horizontal
                // mirror, so pressing twice brings back the original orientation.
                mtx.set(iv_suit.getMatrix());
                mtx.postScale(-1, 1);
                // The flipped copy is stored in the shared MainActivity.suitBitmap as well as
                // shown here.
                MainActivity.suitBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
                iv_suit.setImageBitmap(MainActivity.suitBitmap);
                break;


            case R.id.iv_flip_face:
                drawImg.setDrawingCacheEnabled(true);
                // Only sets a flag. The actual mirror of the face is applied in EraserView.onDraw
                // on the next frame.
                drawImg.flipImage();
                break;
            case R.id.galleryad:
                // Opens a store page. If no app can handle the view intent, the exception is
                // caught and the tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.photo.gallery.photo.albums")));
                } catch (ActivityNotFoundException e) {
                }
                break;

            default:
                break;

        }
    }

    public void showAds() {
    }

    /**
     * Wires the toolbar: back closes the screen, tv_applay1 moves from the flip panel to the erase
     * tools, and tv_applay saves the result.
     */
    public void setTollbarData() {

        ImageView tv_applay = (ImageView) findViewById(R.id.tv_applay);
        ImageView tv_applay1 = (ImageView) findViewById(R.id.tv_applay1);

        (findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        tv_applay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // zoom turns drawing mode off, so onDraw stops painting the cursor, thumb and
                // finger dot before the layout is captured.
                drawImg.zoom();
                lottieAnimationView.setVisibility(View.VISIBLE);
                // The drawing cache must be on before SaveImgOperation reads
                // rl_capture.getDrawingCache().
                rl_capture.setDrawingCacheEnabled(true);
                new SaveImgOperation().execute();
                // Disabled so a second tap can't start another save. onPostExecute enables it
                // again once EditingActivity has been started.
                tv_applay.setEnabled(false);
            }

        });

        tv_applay1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Keeps the view in gesture mode while it swaps the flip panel for the erase tools
                // and replaces this button with the final apply button.
                drawImg.zoom();
                liEraseOptions.setVisibility(View.VISIBLE);
                liFlipOptions.setVisibility(View.GONE);
                tv_applay1.setVisibility(View.GONE);
                tv_applay.setVisibility(View.VISIBLE);
            }
        });
    }

    private void click() {

        imgErase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // setColor turns all five tools amber, and the tapped tool is then set to yellow,
                // so exactly one tool stays highlighted. The other tool listeners follow the same
                // pattern.
                setColor();
                image_Erase.setColorFilter(ContextCompat.getColor(ErasImageActivity.this, R.color.yellow));
                txt_erase.setTextColor(ContextCompat.getColor(ErasImageActivity.this, R.color.yellow));
                drawImg.eraser();
                // Recomputes the screen-to-bitmap matrix from the current pan and zoom, so strokes
                // drawn from now on land on the right bitmap pixels. eraser() has just set toggle
                // to true, so here only editBitmap decides whether this runs.
                if (drawImg.editBitmap != null && drawImg.isToggle()) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });

        imgUndo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setColor();
                image_undo.setColorFilter(ContextCompat.getColor(ErasImageActivity.this, R.color.yellow));
                txt_undo.setTextColor(ContextCompat.getColor(ErasImageActivity.this, R.color.yellow));
                drawImg.undo();

                // undo and redo leave toggle unchanged, so the matrix is only re-inverted if the
                // user was already in drawing mode.
                if (drawImg.editBitmap != null && drawImg.isToggle()) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });

        imgRedo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setColor();
                image_redo.setColorFilter(ContextCompat.getColor(ErasImageActivity.this, R.color.yellow));
                txt_redo.setTextColor(ContextCompat.getColor(ErasImageActivity.this, R.color.yellow));
                drawImg.redo();

                if (drawImg.editBitmap != null && drawImg.isToggle()) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        imgRepair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setColor();
                image_repair.setColorFilter(ContextCompat.getColor(ErasImageActivity.this, R.color.yellow));
                txt_repair.setTextColor(ContextCompat.getColor(ErasImageActivity.this, R.color.yellow));
                // repair() sets toggle to true, so the inverse is refreshed whenever a bitmap
                // exists.
                drawImg.repair();

                if (drawImg.editBitmap != null && drawImg.isToggle()) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        imgZoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setColor();
                image_zoom.setColorFilter(ContextCompat.getColor(ErasImageActivity.this, R.color.yellow));
                txt_zoom.setTextColor(ContextCompat.getColor(ErasImageActivity.this, R.color.yellow));
                // zoom() sets toggle to false, so the check below never passes after it and the
                // inverse keeps its last value.
                drawImg.zoom();

                if (drawImg.editBitmap != null && drawImg.isToggle()) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });

        seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress of 25 or less leaves the brush as it was, so the smallest brush set
                // here is 26 px wide with radius 13. A progress of 60 gives a 60 px stroke and a
                // radius of 30.
                if (progress > 25) {
                    drawImg.erasePaint.setStrokeWidth(progress);
                    drawImg.brushRadius = progress / 2.0f;
                }
                // Redraws so the cursor circle and thumb show the new size right away.
                drawImg.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Doubles the progress: 70 gives a 140 px gap between finger and cursor, which
                // matches the constructor default and init's setProgress(70).
                drawImg.cursorOffset = progress * 2;
                drawImg.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Requests a banner into rlBannerAds only when the network is available and the consent check
     * succeeds. In every other case the container is hidden.
     */
    private void loadBanner() {

        if (Constant.isNetworkAvailable(this)) {
            googleMobileAdsConsentManager.canRequestAd(ErasImageActivity.this,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {

                            AperoAd.getInstance().loadBannerFragment(ErasImageActivity.this, ErasImageActivity.this.getString(R.string.banner_adid), rlBannerAds, new AdCallback() {

                            });
                        }
                    }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError formError) {
                            rlBannerAds.setVisibility(View.GONE);
                        }
                    });
        } else rlBannerAds.setVisibility(View.GONE);

    }

    private void init() {


        // Called before maneSuiteList is indexed later in this method.
        Constant.getManeSuitsList();

        // The shared face bitmap can be null. EraserView then skips sizing in onSizeChanged and
        // onDraw takes its "No image" branch.
        bmp = MainActivity.faceBitmap;
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        rl_capture = (RelativeLayout) findViewById(R.id.rl_capture);
        rlBannerAds = findViewById(R.id.rlBannerAds);
        iv_previus = (ImageView) findViewById(R.id.iv_previus);
        iv_flip_face = (ImageView) findViewById(R.id.iv_flip_face);
        iv_flip_suit = (ImageView) findViewById(R.id.iv_flip_suit);
        iv_next = (ImageView) findViewById(R.id.iv_next);

        iv_previus.setOnClickListener(this);
        iv_flip_face.setOnClickListener(this);
        iv_flip_suit.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        findViewById(R.id.galleryad).setOnClickListener(this);


        liEraseOptions = (LinearLayout) findViewById(R.id.liEraseOptions);
        liFlipOptions = (LinearLayout) findViewById(R.id.liFlipOptions);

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
        // These are set before click() attaches the listeners, so they don't call them, and the
        // view starts with the constructor's brush radius of 25 and offset of 140.
        seek1.setProgress(25);
        seek2.setProgress(70);
        this.ln1 = (RelativeLayout) findViewById(R.id.ln1);
        // Any exception while building the editor or loading the suit is swallowed, which leaves
        // the screen without those parts. loadBanner still runs afterwards.
        try {
            // The activity is passed twice, once as the owner of the undo and redo lists and once
            // as the view's Context.
            this.drawImg = new EraserView(this, this, this.bmp);
            this.ln1.addView(this.drawImg);
            setColor();
            image_zoom.setColorFilter(ContextCompat.getColor(ErasImageActivity.this, R.color.yellow));
            txt_zoom.setTextColor(ContextCompat.getColor(ErasImageActivity.this, R.color.yellow));
            // Starts in gesture mode, which matches the yellow zoom highlight set just above.
            drawImg.zoom();
            // The width and height fields are still 0 at this point, so this first call sets a
            // scale of max(0, 0) = 0. onSizeChanged calls setBitmap again after layout, with sizes
            // taken from the bitmap.
            this.drawImg.setBitmap(this.bmp);

            iv_suit.setImageResource(Constant.maneSuiteList.get(MainActivity.frameNo));
            // Takes the suit's bitmap from the drawable that was just set, so this cast also
            // requires a BitmapDrawable, and stores it in the shared MainActivity.suitBitmap.
            MainActivity.suitBitmap = ((BitmapDrawable) iv_suit.getDrawable()).getBitmap();
            bmpSuit = MainActivity.suitBitmap;

        } catch (Exception e) {

        }

        loadBanner();

    }

    /**
     * Puts every tool icon and label back to the inactive amber colour. Each caller then
     * highlights its own tool.
     */
    public void setColor() {

        image_Erase.setColorFilter(ContextCompat.getColor(ErasImageActivity.this, R.color.color_amber2));

        image_zoom.setColorFilter(ContextCompat.getColor(ErasImageActivity.this, R.color.color_amber2));

        image_repair.setColorFilter(ContextCompat.getColor(ErasImageActivity.this, R.color.color_amber2));

        image_redo.setColorFilter(ContextCompat.getColor(ErasImageActivity.this, R.color.color_amber2));

        image_undo.setColorFilter(ContextCompat.getColor(ErasImageActivity.this, R.color.color_amber2));

        txt_erase.setTextColor(ContextCompat.getColor(ErasImageActivity.this, R.color.color_amber2));

        txt_undo.setTextColor(ContextCompat.getColor(ErasImageActivity.this, R.color.color_amber2));

        txt_redo.setTextColor(ContextCompat.getColor(ErasImageActivity.this, R.color.color_amber2));

        txt_zoom.setTextColor(ContextCompat.getColor(ErasImageActivity.this, R.color.color_amber2));

        txt_repair.setTextColor(ContextCompat.getColor(ErasImageActivity.this, R.color.color_amber2));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.eraser_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Reset asks for confirmation first. Apply does the same capture as the toolbar button but
        // doesn't disable any button.
        if (id == R.id.reset) {
            this.drawImg.reset();
        } else if (id == R.id.apply) {
            this.drawImg.zoom();
            this.rl_capture.setDrawingCacheEnabled(true);
            this.lottieAnimationView.setVisibility(View.VISIBLE);
            new SaveImgOperation().execute();
        }
        return true;
    }

    /**
     * Shows editBitmap through matrix and edits it with touch. In drawing mode a stroke follows a
     * cursor cursorOffset pixels above the finger and is painted into the mask as it is drawn. In
     * gesture mode touches change matrix instead.
     */
    public class EraserView extends View {
        /**
         * The mask bitmap is the same size as the source and starts as a copy of it. Erase strokes
         * clear its pixels and repair strokes paint source pixels back.
         */
        public Bitmap editBitmap;
        /**
         * Maps bitmap coordinates to the screen. Pans, pinches, rotations and flips all change it.
         */
        public Matrix matrix;
        /**
         * A snapshot of matrix taken when a gesture starts. Each move rebuilds matrix from this
         * snapshot plus the total change, so small changes don't add up frame after frame.
         */
        public Matrix matrix2;

        /**
         * Maps screen coordinates to bitmap coordinates. It is used as the mask canvas matrix, so
         * paths recorded in screen space hit the right pixels. The tool listeners recompute it
         * after a mode change.
         */
        Matrix inverseMatrix;
        private int height;
        private int width;
        private Bitmap bitmap;
        public Context context1;
        private float updated_x = 0.0f;
        private float x;
        private float y;
        private Shader shader;
        private Bitmap sourceBitmap;
        private Matrix thumbMatrix;
        private Bitmap thumbBitmap;
        Paint erasePaint;
        private float lastScalX = 1.0f;
        private float lastScalY = 1.0f;
        private float updated_y = 0.0f;
        float thumbScale;
        float cursorX;
        float cursorY;
        /**
         * A canvas over editBitmap. It stays null until setBitmap succeeds, which is what reErase
         * checks.
         */
        Canvas maskCanvas;
        /**
         * The stroke in progress, in screen coordinates offset by cursorOffset. onDraw paints it
         * into the mask every frame until commitPath resets it.
         */
        Path mPath;
        Paint cursorPaint;
        /**
         * True for drawing mode, where touches make strokes, and false for gesture mode, where
         * touches move the image.
         */
        boolean toggle;
        final ErasImageActivity eraserActivity;
        /**
         * Set to 1 after a one-finger down in gesture mode, and to 2 once two fingers are more
         * than 10 px apart, which turns moves into pinch and rotate.
         */
        int touchMode;
        float touchX;
        float touchY;
        PointF pointDown;
        PointF pointMid;
        float startSpacing;
        float lastDegree;
        float lastSpacing;
        float startAngle;
        float currentAngle;
        /**
         * Set when a second finger goes down in gesture mode. Nothing shown here sets it back to
         * null, so from the first two-finger touch onward, pinch moves also rotate.
         */
        float[] pointerCoords;
        boolean isFromFlip = false;

        // vertical distance between the finger and the eraser cursor
        int cursorOffset;
        /**
         * Half the stroke width. It is also the radius of the cursor circle and sets the size of
         * the thumb image.
         */
        float brushRadius;

        /**
         * Starts in drawing mode with a 25 px radius (50 px stroke) and a 140 px cursor offset.
         * The initial touch point of (50, 100) puts the first cursor at (50, -40), above the top
         * edge. The erase paint starts in CLEAR mode, which is the same state eraser() sets.
         */
        public EraserView(ErasImageActivity eraserActivity, Context context, Bitmap image) {
            super(context);
            this.eraserActivity = eraserActivity;
            this.toggle = true;
            this.context1 = context;
            this.matrix = new Matrix();
            this.matrix2 = new Matrix();
            this.touchMode = 0;
            this.pointDown = new PointF();
            this.pointMid = new PointF();
            this.startSpacing = 1f;
            this.pointerCoords = null;
            this.startAngle = 0.0f;
            this.currentAngle = 0.0f;
            this.cursorOffset = 140;
            this.brushRadius = 25.0f;
            this.bitmap = image;
            this.thumbScale = 0.0f;
            this.touchX = 50.0f;
            this.touchY = 100.0f;
            this.erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.erasePaint.setStyle(Paint.Style.STROKE);
            this.erasePaint.setColor(ContextCompat.getColor(ErasImageActivity.this, R.color.color_eraser1));
            this.erasePaint.setDither(true);
            this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
            this.erasePaint.setStrokeWidth(this.brushRadius * 2.0f);
            this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.cursorPaint.setStyle(Paint.Style.FILL);
            this.cursorPaint.setStrokeWidth(5.0f);
            this.cursorPaint.setColor(ContextCompat.getColor(ErasImageActivity.this, R.color.color_eraser1));
            this.mPath = new Path();
            this.thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eraser_thumb);
            this.thumbMatrix = new Matrix();
        }

        public boolean isToggle() {
            return this.toggle;
        }

        /**
         * Switches to gesture mode. onDraw then stops drawing the cursor and stops painting mPath
         * into the mask.
         */
        public void zoom() {
            setToggle(false);
        }

        /**
         * Turns the stroke into a brush that paints the original face back. The shader samples
         * sourceBitmap through a copy of matrix, and the mask canvas applies inverseMatrix on top,
         * so the two cancel out and each source pixel lands on its own pixel in editBitmap.
         */
        public void repair() {
            setToggle(true);
            // Without a face there is no source to paint back.
            if (this.sourceBitmap == null) {
                return;
            }
            this.shader = new BitmapShader(this.sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.shader.setLocalMatrix(new Matrix(this.matrix));
            this.erasePaint.setShader(this.shader);
            // The shader supplies the colour. An opaque white only gives the paint full alpha, and
            // clearing the xfermode makes the stroke draw over the pixels instead of clearing
            // them.
            this.erasePaint.setColor(Color.WHITE);
            this.erasePaint.setXfermode(null);
        }

        /**
         * Moves the newest stroke to redoStack and rebuilds the mask from scratch, because cleared
         * pixels can't be restored one stroke at a time. An empty stack does nothing.
         */
        public void undo() {
            if (!this.eraserActivity.undoStack.isEmpty()) {
                this.eraserActivity.redoStack.add(this.eraserActivity.undoStack.remove(this.eraserActivity.undoStack.size() - 1));
                reErase();
                invalidate();
            }
        }

        /**
         * Puts the newest undone stroke back at the end of undoStack and replays everything, so it
         * is applied after the strokes before it.
         */
        public void redo() {
            if (!this.eraserActivity.redoStack.isEmpty()) {
                this.eraserActivity.undoStack.add(this.eraserActivity.redoStack.remove(this.eraserActivity.redoStack.size() - 1));
                reErase();
                invalidate();
            }
        }

        /**
         * Redraws so the cursor appears or disappears as soon as the mode changes.
         */
        public void setToggle(boolean i) {
            this.toggle = i;
            invalidate();
        }

        /**
         * CLEAR makes every pixel under the stroke transparent. Removing the shader drops any
         * brush set by repair().
         */
        public void eraser() {
            setToggle(true);
            this.erasePaint.setColor(Color.TRANSPARENT);
            this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.erasePaint.setShader(null);
        }

        /**
         * Asks for confirmation. Yes empties both stacks and replays nothing, which restores the
         * untouched source. The view matrix is left alone, so the current pan, zoom and flip stay.
         * No only closes the dialog.
         */
        public void reset() {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.eraserActivity);
            builder.setTitle("Reset");
            builder.setMessage("Do you want to Reset?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ErasImageActivity.this.redoStack.clear();
                    ErasImageActivity.this.undoStack.clear();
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

        // Redraws the source image and replays every stored stroke onto the mask canvas
        public void reErase() {
            // Rebuilds the mask from scratch: identity matrix, fully clear, original image at the
            // origin. Each stroke is then replayed oldest first with the matrix it was drawn
            // under. Order matters because repair strokes can paint over earlier erase strokes.
            // Without a face there is no mask to rebuild.
            if (this.maskCanvas == null) {
                return;
            }
            this.maskCanvas.setMatrix(new Matrix());
            this.maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // editBitmap has the same size as sourceBitmap, so drawing the source at the origin
            // under the identity matrix gives an exact copy to replay strokes on.
            this.maskCanvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
            for (MyBean object : this.eraserActivity.undoStack) {
                this.maskCanvas.setMatrix(object.getMatrix());
                this.maskCanvas.drawPath(object.getPath(), object.getPaint());
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The view size passed in is not used. Dimensions come from the bitmap, and the matrix
            // is reset through setBitmap. Without a face there is nothing to size, and onDraw
            // shows "No image".
            if (this.bitmap == null) {
                return;
            }
            this.width = this.bitmap.getWidth();
            this.height = this.bitmap.getHeight();
            setBitmap(this.bitmap);
        }

        /**
         * Rebuilds the mask, the scale, the inverse and the shader from one image. A null image
         * throws at getWidth, and the catch leaves the earlier fields as they were. Both stacks
         * are cleared in every case, because stored strokes belong to the earlier mask.
         */
        private void setBitmap(Bitmap image) {
            try {
                this.sourceBitmap = image;
                this.editBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                // Takes the larger of the width and height ratios, so the scaled image covers both
                // dimensions. For example, 800/400 = 2.0 against 600/400 = 1.5 gives 2.0. width and
                // height come from the same bitmap in onSizeChanged, so there the result is 1.
                float scale = Math.max((float) this.width / image.getWidth(), (float) this.height / image.getHeight());
                this.matrix.setScale(scale, scale);
                this.maskCanvas = new Canvas(this.editBitmap);
                this.inverseMatrix = new Matrix();
                // The inverse is taken right after the scale is set, so strokes drawn before any
                // gesture map straight back to bitmap pixels.
                this.matrix.invert(this.inverseMatrix);
                this.maskCanvas.drawBitmap(image, 0.0f, 0.0f, null);
                // The shader built here isn't given to erasePaint. repair() builds its own shader
                // from the matrix current at that time.
                this.shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                this.shader.setLocalMatrix(new Matrix(this.matrix));
            } catch (Exception e) {
            }
            this.eraserActivity.undoStack.clear();
            this.eraserActivity.redoStack.clear();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.editBitmap != null) {
                // A pending flip is applied to matrix once, and the flag is then cleared so the
                // next frame doesn't flip it back.
                if (this.isFromFlip) {
                    Log.e("TAG", this.lastScalX + "::" + this.lastScalY + "::");
                    // Mirrors the view matrix in place, so the flip lasts for later frames and
                    // touches. The pivot is where the image's centre is on screen after any drag,
                    // pinch or earlier flip, so the face stays where it was.
                    float[] centre = {this.editBitmap.getWidth() / 2.0f, this.editBitmap.getHeight() / 2.0f};
                    this.matrix.mapPoints(centre);
                    this.matrix.postScale(-1.0f, 1.0f, centre[0], centre[1]);
                    canvas.drawBitmap(this.editBitmap, this.matrix, null);
                    this.isFromFlip = false;
                } else {
                    canvas.drawBitmap(this.editBitmap, this.matrix, null);
                }

                // Draws the cursor where the stroke lands, cursorOffset above the finger. The
                // thumb is scaled to the brush diameter: a radius of 25 with a 100 px wide thumb
                // gives a scale of 0.5, and it is placed at the cursor minus the radius.
                if (this.toggle) {
                    this.cursorX = this.touchX;
                    this.cursorY = this.touchY - this.cursorOffset;
                    this.thumbScale = (this.brushRadius * 2.0f) / this.thumbBitmap.getWidth();
                    this.thumbMatrix.setScale(this.thumbScale, this.thumbScale);
                    this.thumbMatrix.postTranslate(this.cursorX - this.brushRadius, this.cursorY - this.brushRadius);
                    canvas.drawCircle(this.cursorX, this.cursorY, this.brushRadius, this.cursorPaint);
                    canvas.drawBitmap(this.thumbBitmap, this.thumbMatrix, null);
                    // A small dot under the finger itself, with radius width / 40 by integer
                    // division. An 800 px wide bitmap gives 20 px.
                    canvas.drawCircle(this.touchX, this.touchY, this.width / 40, this.cursorPaint);
                    // Redraws the whole stroke in progress into the mask every frame, so the edit
                    // shows while the finger is still moving, before commitPath stores it.
                    this.maskCanvas.setMatrix(this.inverseMatrix);
                    this.maskCanvas.drawPath(this.mPath, this.erasePaint);
                }
                return;
            }
            // Reached only when setBitmap never built editBitmap.
            this.erasePaint.setTextSize(50.0f);
            canvas.drawText("No image", this.width / 4, this.height / 2, this.erasePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The raw finger point is kept for the dot and the cursor. Stroke points are shifted
            // up by cursorOffset so the stroke follows the cursor, not the finger.
            this.touchX = event.getX();
            this.touchY = event.getY();
            float eventX = this.touchX;
            float eventY = this.touchY - this.cursorOffset;
            int action = event.getActionMasked();
            // Dispatch: DOWN starts a gesture or a stroke, UP commits a stroke, MOVE pans, pinches
            // or extends the stroke, and POINTER_DOWN starts a pinch. Other actions only trigger a
            // redraw. The method always returns true so the view keeps getting the rest of the
            // touch stream.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        // Fingers 10 px apart or closer don't start a pinch, but the start angle
                        // and pointer positions are still recorded.
                        if (action == MotionEvent.ACTION_POINTER_DOWN && !this.toggle) {
                            this.startSpacing = getFingerSpacing(event);
                            if (this.startSpacing > 10.0f) {
                                this.matrix2.set(this.matrix);
                                computeMidPoint(this.pointMid, event);
                                this.touchMode = 2;
                            }
                            this.pointerCoords = new float[4];
                            this.pointerCoords[0] = event.getX(0);
                            this.pointerCoords[1] = event.getX(1);
                            this.pointerCoords[2] = event.getY(0);
                            this.pointerCoords[3] = event.getY(1);
                            this.startAngle = getAngle(event);
                        }
                    } else if (!this.toggle) {
                        // Scales relative to the spacing at pinch start, around the midpoint from
                        // pointer down. A start of 200 px and a current 300 px gives 1.5. Rotation
                        // is the change in angle, for example 30° to 45° gives 15° about the view
                        // centre. The early return skips the pan below.
                        if (this.touchMode == 2) {
                            float curSpacing = getFingerSpacing(event);
                            Log.d("TAG", "onTouchEvent: " + curSpacing);
                            if (curSpacing > 10.0f) {
                                this.matrix.set(this.matrix2);
                                float scale = curSpacing / this.startSpacing;
                                this.matrix.postScale(scale, scale, this.pointMid.x, this.pointMid.y);
                                this.lastScalX = scale;
                                this.lastScalY = scale;
                            }
                            if (this.pointerCoords != null) {
                                this.currentAngle = getAngle(event);
                                this.matrix.postRotate(this.currentAngle - this.startAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                                invalidate();
                                return true;
                            }
                        }
                        // Pans from the snapshot by the finger's total movement since down. Down
                        // at (100, 100) and now at (130, 90) shifts the image 30 right and 10 up.
                        this.matrix.set(this.matrix2);
                        this.matrix.postTranslate(event.getX() - this.pointDown.x, event.getY() - this.pointDown.y);
                        float[] m = new float[9];
                        // In the 3x3 value array, m[2] and m[5] are the translation and m[0] and
                        // m[4] the x and y scale. For a positive scale, lastScalX and lastScalY
                        // become the on-screen size, so an 800 px wide bitmap at 1.5 gives 1200.
                        this.matrix.getValues(m);
                        this.updated_x = m[2];
                        this.updated_y = m[5];
                        if (m[0] < 0.0f) {
                            float[] src = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
                            this.matrix.mapPoints(src);
                            this.lastScalX = src[0] + src[2];
                            this.lastScalY = src[1] + src[3];
                        } else if (this.editBitmap != null) {
                            this.lastScalX = ((float) this.editBitmap.getWidth()) * m[0];
                            this.lastScalY = ((float) this.editBitmap.getHeight()) * m[4];
                        }
                    } else {
                        // In drawing mode a move extends the stroke at the offset point.
                        move(eventX, eventY);
                    }
                } else if (this.toggle) {
                    commitPath();
                }
            } else if (!this.toggle) {
                this.matrix2.set(this.matrix);
                this.pointDown.set(event.getX(), event.getY());
                this.touchMode = 1;
            } else {
                // Starting a new stroke after an undo drops the redo history, so redo can't put
                // back a stroke on top of newer edits.
                if (!this.eraserActivity.redoStack.isEmpty()) {
                    this.eraserActivity.redoStack.clear();
                }
                down(eventX, eventY);
            }
            invalidate();
            return true;
        }

        private void down(float startX, float startY) {
            // Clears any earlier path so each stroke starts fresh at the offset touch point.
            this.mPath.reset();
            this.mPath.moveTo(startX, startY);
            this.x = startX;
            this.y = startY;
        }

        /**
         * Moves under 4 px on both axes are ignored. Otherwise the curve uses the last point as
         * its control and ends at the midpoint. From (100, 100) to (110, 104) it curves to (105,
         * 102), and (110, 104) becomes the last point.
         */
        private void move(float moveX, float moveY) {
            float dx = Math.abs(moveX - this.x);
            float dy = Math.abs(moveY - this.y);
            if (dx >= 4.0f || dy >= 4.0f) {
                this.mPath.quadTo(this.x, this.y, (moveX + this.x) / 2.0f, (moveY + this.y) / 2.0f);
                this.x = moveX;
                this.y = moveY;
            }
        }

        private void commitPath() {
            // Closes the gap between the last curve's midpoint end and the last touch point before
            // the stroke is stored.
            this.mPath.lineTo(this.x, this.y);
            // Records the stroke with the inverse matrix and paint in use at finger up, which
            // reErase later replays. The path is then reset so onDraw stops painting it live.
            this.eraserActivity.undoStack.add(new MyBean(this.mPath, this.inverseMatrix, this.erasePaint));
            this.mPath.reset();
        }

        /**
         * The angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0. Pointer
         * 0 at (200, 200) and pointer 1 at (100, 100) give atan2(100, 100) = 45°. With one
         * pointer, getX(1) throws and the last angle is returned. A true 0° also falls back to the
         * last angle.
         */
        private float getAngle(MotionEvent event) {
            float s = 0.0f;
            try {
                s = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
                Log.d("TAG", "getAngle: " + s);
                this.lastDegree = s;
            } catch (Exception e) {
            }
            if (s == 0.0f) {
                return this.lastDegree;
            }
            return s;
        }

        /**
         * The distance between the first two pointers. A gap of 300 px horizontally and 400 px
         * vertically gives 500. A failure or a zero distance returns the last value measured.
         */
        private float getFingerSpacing(MotionEvent event) {
            float sq = 0.0f;
            try {
                float x2 = event.getX(0) - event.getX(1);
                float y2 = event.getY(0) - event.getY(1);
                double spacing = Math.sqrt(x2 * x2 + y2 * y2);
                Log.d("TAG", "getFingerSpacing: " + spacing);
                this.lastSpacing = (float) spacing;
                sq = this.lastSpacing;
            } catch (Exception e) {
            }
            if (sq == 0.0f) {
                return this.lastSpacing;
            }
            return sq;
        }

        /**
         * The pinch centre is the average of the first two pointers. (100, 200) and (300, 400)
         * give (200, 300).
         */
        private void computeMidPoint(PointF point, MotionEvent event) {
            point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
        }

        /**
         * Each call asks onDraw for one mirror about the image's current centre on screen.
         */
        public void flipImage() {
            this.isFromFlip = true;
            invalidate();
        }

    }

    /**
     * Captures and saves the layout, then opens the editor after a short delay. The caller must
     * enable rl_capture's drawing cache first.
     */
    private class SaveImgOperation extends AsyncTask<String, Void, String> {
        String path = "";

        private SaveImgOperation() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // The capture and the save are posted to the main thread with runOnUiThread, so they
            // run there and not on the worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap toSave = rl_capture.getDrawingCache();
                    Constant constant = new Constant();
                    // Passes the captured bitmap of rl_capture, including the suit and the edited
                    // face, to Constant.saveToInternalStorage.
                    constant.saveToInternalStorage(ErasImageActivity.this, toSave);

                }
            });
            return "Executed";

        }

        @Override
        protected void onPostExecute(String result) {
            // A Handler made here uses the main thread's looper, because onPostExecute runs there.
            // After 1000 ms it hides the animation, frees the capture cache and opens
            // EditingActivity.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    lottieAnimationView.setVisibility(View.GONE);
                    rl_capture.destroyDrawingCache();
                    startActivity(new Intent(ErasImageActivity.this, EditingActivity.class));
                    // This screen stays open, so Apply works again when the user comes back.
                    findViewById(R.id.tv_applay).setEnabled(true);
                }
            }, 1000);
        }
    }
}
