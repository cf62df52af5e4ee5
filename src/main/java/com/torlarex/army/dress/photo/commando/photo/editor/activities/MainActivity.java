/*
 * Lets the user pick a suit image from a fixed list, place and mirror a face image over it, and
 * then pass both on to ErasImageActivity. Init loads the suit list, binds the views and bitmaps,
 * and asks for ad consent before loading ads. onClick cycles through the suits with wrap-around
 * and mirrors the face or suit bitmap. The toolbar's apply button runs SaveImgOperation, which
 * rebuilds faceBitmap and suitBitmap from the current view state before opening the next screen.
 * The views, bitmaps and frameNo are static, so they are shared at class level and keep their last
 * values after this activity finishes.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.control.ads.AperoAd;
import com.ads.control.ads.AperoAdCallback;
import com.ads.control.funtion.AdCallback;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.adapters.MenuItemClickLister;
import com.torlarex.army.dress.photo.commando.photo.editor.adapters.MenuListAdapter;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Constant;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Touch;

public class MainActivity extends BaseActivity implements MenuItemClickLister, View.OnClickListener {
    public static RelativeLayout rlMainLayout, rel_suitview;
    public static ImageView iv_face;
    RelativeLayout rlBannerAds;
    MenuListAdapter menuListAdapter;
    ImageView mainView, iv_next, iv_previus, iv_suit, iv_flip_face, iv_flip_suit;
    /**
     * Index into Constant.maneSuiteList of the suit being shown. It is static, so it keeps its
     * value across activity instances, and onClick wraps it to stay within 0 to size-1.
     */
    public static int frameNo = 0;
    public static Bitmap suitBitmap, faceBitmap;
    LottieAnimationView lottieAnimationView;

    /**
     * Lets a caller supply the face before the activity starts; Init puts it on iv_face only when
     * it is non-null.
     */
    public static void setFaceBitmap(Bitmap faceBitmap) {
        MainActivity.faceBitmap = faceBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Init must run first, because the toolbar's apply listener uses lottieAnimationView and
        // iv_face, which Init assigns.
        Init();
        setTollbarData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void Init() {
        Constant.getManeSuitsList();
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        lottieAnimationView.setVisibility(View.GONE);
        rlMainLayout = findViewById(R.id.rlMainLayout);
        rel_suitview = findViewById(R.id.rel_suitview);
        rlBannerAds = findViewById(R.id.rlBannerAds);

        iv_previus = findViewById(R.id.iv_previus);
        iv_next = findViewById(R.id.iv_next);
        iv_suit = findViewById(R.id.iv_suit);
        iv_flip_face = findViewById(R.id.iv_flip_face);
        iv_flip_suit = findViewById(R.id.iv_flip_suit);
        iv_face = findViewById(R.id.iv_face);
        iv_face.setOnTouchListener(new Touch(MainActivity.this));

        if (faceBitmap != null) {
            iv_face.setImageBitmap(faceBitmap);
        }

        // Resetting rotationY clears any mirroring left on the face view, so the view starts
        // unflipped.
        mainView = iv_face;
        mainView.setRotationY(0.0f);
        iv_suit.setImageResource(Constant.maneSuiteList.get(frameNo));

        iv_previus.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_flip_face.setOnClickListener(this);
        iv_flip_suit.setOnClickListener(this);
        findViewById(R.id.galleryad).setOnClickListener(this);

        // The cast assumes the suit resource loads as a BitmapDrawable.
        suitBitmap = ((BitmapDrawable) iv_suit.getDrawable()).getBitmap();

        // The face view may have no drawable or a drawable of another type; the exception is
        // ignored, and faceBitmap keeps whatever value it already had.
        try {
            if (((BitmapDrawable) iv_face.getDrawable()).getBitmap() != null) {
                faceBitmap = ((BitmapDrawable) iv_face.getDrawable()).getBitmap();
            }
        } catch (Exception e) {
        }
        // Ads are requested only when the network is up and the consent check succeeds, and that
        // success loads both an interstitial and the banner; if consent fails, the banner
        // container is hidden.
        if (Constant.isNetworkAvailable(this)) {
            googleMobileAdsConsentManager.canRequestAd(this, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                @Override
                public void onConsentInfoUpdateSuccess() {
                    AperoAd.getInstance().loadSplashInterstitialAds(MainActivity.this, getString(R.string.interstitial_adid), 0, 0, new AperoAdCallback() {
                    });
                    AperoAd.getInstance().loadBannerFragment(MainActivity.this, getString(R.string.banner_adid), rlBannerAds, new AdCallback() {
                    });

                }
            }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                @Override
                public void onConsentInfoUpdateFailure(FormError formError) {
                    rlBannerAds.setVisibility(View.GONE);
                }
            });
        }
    }


    //=============================================   tital Bar Set    ===========================================================
    public void setTollbarData() {

        // The apply icon is shown and the done text hidden, so this screen moves forward through
        // the apply icon.
        ImageView tv_applay = findViewById(R.id.tv_applay);
        TextView tv_tital = findViewById(R.id.tv_tital);
        TextView tv_done = findViewById(R.id.tv_done);
        tv_done.setVisibility(View.GONE);
        tv_applay.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tital.setText(getResources().getString(R.string.app_name));
        tv_applay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation shows while saving and is hidden again in onPostExecute.
                lottieAnimationView.setVisibility(View.VISIBLE);
                iv_face.setDrawingCacheEnabled(true);
                new SaveImgOperation().execute();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_previus:
                // Going back from the first suit wraps to the last: with 5 suits, frameNo 0
                // becomes -1 and is then set to 4.
                frameNo--;
                if (frameNo < 0) {
                    frameNo = Constant.maneSuiteList.size() - 1;
                }
                iv_suit.setImageResource(Constant.maneSuiteList.get(frameNo));
                // Each suit change requests an interstitial through the consent check.
                showAds();
                break;

            case R.id.iv_next:
                frameNo++;
                // Going forward from the last suit wraps to the first: with 5 suits, frameNo 4
                // becomes 5 and is then reset to 0.
                if (frameNo > Constant.maneSuiteList.size() - 1) {
                    frameNo = 0;
                }
                iv_suit.setImageResource(Constant.maneSuiteList.get(frameNo));
                showAds();
                break;

            case R.id.galleryad:
                // If no app can handle the view intent, ActivityNotFoundException is ignored and
                // nothing happens.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.photo.gallery.photo.albums")));
                } catch (ActivityNotFoundException e) {
                }
                break;

            case R.id.iv_flip_suit: {
                iv_suit.setDrawingCacheEnabled(true);
                Bitmap bitmap = ((BitmapDrawable) iv_suit.getDrawable()).getBitmap();
                Bitmap reverseSuitBitmap;
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Matrix m = new Matrix();
                // The view's own matrix is combined with a horizontal mirror. The result replaces
                // both suitBitmap and the drawable, so the next flip works on the already mirrored
                // image.
                m.set(iv_suit.getMatrix());
                m.postScale(-1, 1);
                reverseSuitBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
                suitBitmap = reverseSuitBitmap;
                iv_suit.setImageBitmap(reverseSuitBitmap);
                break;
            }
            case R.id.iv_flip_face: {
                iv_face.setDrawingCacheEnabled(true);
                // With no drawable there is nothing to mirror, and stopping here avoids the cast
                // on null.
                if (iv_face.getDrawable() == null) {
                    break;
                }
                Bitmap bitmap = ((BitmapDrawable) iv_face.getDrawable()).getBitmap();
                Bitmap reverseFaceBitmap;
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Matrix m = new Matrix();
                // A scale of (-1, 1) mirrors the image left to right. createBitmap returns a new
                // bitmap of the same w by h, which becomes both faceBitmap and the shown image.
                m.postScale(-1, 1);
                reverseFaceBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
                faceBitmap = reverseFaceBitmap;
                iv_face.setImageBitmap(reverseFaceBitmap);
                break;
            }
        }


    }

    @Override
    public void onMenuListClick(View view, int position) {
        menuListAdapter.setSelected(position);
    }

    /**
     * Asks for an interstitial after the consent check. Unlike Init, a consent failure here
     * changes nothing on screen.
     */
    public void showAds() {
        googleMobileAdsConsentManager.canRequestAd(this, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                AperoAd.getInstance().loadSplashInterstitialAds(MainActivity.this, getString(R.string.interstitial_adid), 0, 0, new AperoAdCallback() {
                });
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
            }
        });
    }


    /**
     * Turns the current face and suit views into bitmaps, then opens ErasImageActivity while the
     * static fields hold the results.
     */
    private class SaveImgOperation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // The bitmaps are built in a runnable posted to the UI thread because it reads view
            // state. doInBackground returns as soon as the runnable is posted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Matrix mtx = new Matrix();
                    mtx.set(iv_face.getMatrix());
                    // The face bitmap takes on the view's scale and its rotation about the view's
                    // pivot. For example, scale 2 with rotation 90 gives a bitmap that is doubled
                    // and turned.
                    mtx.setScale(iv_face.getScaleX(), iv_face.getScaleY());
                    mtx.postRotate(iv_face.getRotation(), iv_face.getPivotX(), iv_face.getPivotY());
                    Bitmap bitmap = ((BitmapDrawable) iv_face.getDrawable()).getBitmap();
                    faceBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);

                    iv_suit.setDrawingCacheEnabled(true);
                    Matrix mtx1 = new Matrix();
                    mtx1.set(iv_suit.getMatrix());
                    Bitmap bitmap1 = ((BitmapDrawable) iv_suit.getDrawable()).getBitmap();
                    // The suit bitmap is rebuilt with the suit view's matrix.
                    suitBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), mtx1, true);

                }
            });
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the animation and moves on to the erase screen once the task finishes.
            lottieAnimationView.setVisibility(View.GONE);
            startActivity(new Intent(MainActivity.this, ErasImageActivity.class));
        }

    }
}
