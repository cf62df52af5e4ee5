/*
 * Hosts the photo editor: it loads the saved temp image, shows a bottom menu whose picks open
 * BackgroundSelectActivity, and places the chosen item as either a new background or a movable
 * sticker. The menu position is kept in stickerType between the click and onActivityResult, which
 * reads it to decide which Constant list the returned index points into. Sticker views are tracked
 * both in mViews and in mContentRootView, and mCurrentView holds the one being edited so that only
 * one is in edit mode at a time. Tapping done captures mContentRootView to a file in
 * SaveImgOperation and hands its path to ShareActivity.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.ads.AperoAd;
import com.ads.control.funtion.AdCallback;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.ump.ConsentInformation;
import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.adapters.MenuItemClickLister;
import com.torlarex.army.dress.photo.commando.photo.editor.adapters.MenuListAdapter;
import com.torlarex.army.dress.photo.commando.photo.editor.model.MenuModel;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Constant;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Touch;
import com.torlarex.army.dress.photo.commando.photo.editor.view.StickerView;

import java.util.ArrayList;

public class EditingActivity extends BaseActivity implements MenuItemClickLister {

    LottieAnimationView lottieAnimationView;
    RelativeLayout rlBannerAds;
    ImageView galleryad;
    RecyclerView recycler_bottom_menu;
    TextView tv_done;
    /**
     * Index returned from the picker, stored on each successful result.
     */
    public int background_position = 0;
    /**
     * Menu position from the last click (0 = background, 1 to 6 = sticker lists), read later in
     * onActivityResult to pick the list for the returned index.
     */
    public int stickerType = 0;
    Bitmap bitmap;
    public ArrayList<MenuModel> EditBottomMenuList = new ArrayList<>();
    RelativeLayout mContentRootView;
    ImageView tv_applay;
    ImageView iv_background;
    ImageView iv_police_img;
    /**
     * Stickers in the order they were added; addStickerView appends and onDeleteClick removes,
     * mirroring the children added to mContentRootView.
     */
    private ArrayList<View> mViews;
    /**
     * The sticker currently in edit mode, or null; every path that selects a new one first turns
     * edit off on this one.
     */
    private StickerView mCurrentView;
    MenuListAdapter menuListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated.
        updateLanguage();
        setContentView(R.layout.activity_editor);

        rlBannerAds = findViewById(R.id.rlBannerAds);

        // Created before Init, which can lead to addStickerView calls that append to it.
        mViews = new ArrayList<>();
        // The done listener set here uses lottieAnimationView, which Init looks up afterwards; it
        // is only read once tapped.
        setTollbarData();
        Init();

    }

    private void Init() {
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        galleryad = findViewById(R.id.galleryad);

        mContentRootView = findViewById(R.id.mContentRootView);
        iv_police_img = (ImageView) findViewById(R.id.iv_police_img);
        iv_background = (ImageView) findViewById(R.id.iv_background);
        // Releases any earlier bitmap before the temp image is loaded again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = new Constant().loadImageFromStorage(Constant.tempImagePath);
        iv_police_img.setImageBitmap(bitmap);
        iv_police_img.setOnTouchListener(new Touch(this));

        setUpBottomMenu();

        // Touches on the empty canvas take a sticker out of edit mode; returning true consumes the
        // event.
        mContentRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (EditingActivity.this.mCurrentView != null) {
                        EditingActivity.this.mCurrentView.setInEdit(false);
                    }
                } catch (Exception e) {
                }

                return true;
            }
        });

        iv_police_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (EditingActivity.this.mCurrentView != null) {
                        EditingActivity.this.mCurrentView.setInEdit(false);
                    }
                } catch (Exception e) {
                }
            }
        });

        if (galleryad != null) {
            // Opens a store listing; if no app can handle ACTION_VIEW the exception is caught and
            // nothing happens.
            galleryad.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.photo.gallery.photo.albums")));
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
        }
        loadBanner();
    }
    private void loadBanner() {
        // The banner loads only with a network and after the consent check succeeds; no network or
        // a consent error hides the banner area.
        if (Constant.isNetworkAvailable(this)) {
            googleMobileAdsConsentManager.canRequestAd(this, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                @Override
                public void onConsentInfoUpdateSuccess() {
                    AperoAd.getInstance().loadBannerFragment(EditingActivity.this, getString(R.string.banner_adid), rlBannerAds, new AdCallback(){});
                }
            }, e -> rlBannerAds.setVisibility(View.GONE));
        } else {
            rlBannerAds.setVisibility(View.GONE);
        }
    }
    public void setTollbarData() {
        tv_applay = (ImageView) findViewById(R.id.tv_applay);
        tv_done = (TextView) findViewById(R.id.tv_done);
        TextView textView = (TextView) findViewById(R.id.tv_tital);
        // Only the text done button is shown; the save icon button stays hidden.
        tv_done.setVisibility(View.VISIBLE);
        tv_applay.setVisibility(View.GONE);
        tv_applay.setImageResource(R.drawable.save_icon);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textView.setText(getResources().getString(R.string.editor));
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the progress animation and starts the save; both buttons are disabled so a
                // second tap cannot start another save.
                lottieAnimationView.setVisibility(View.VISIBLE);
                new SaveImgOperation().execute();
                tv_done.setEnabled(false);
                tv_applay.setEnabled(false);
            }
        });
    }

    public void setUpBottomMenu() {
        recycler_bottom_menu = (RecyclerView) findViewById(R.id.recycler_bottom_menu);
        recycler_bottom_menu.setHasFixedSize(true);
        recycler_bottom_menu.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler_bottom_menu.setLayoutManager(linearLayoutManager);
        menuListAdapter = new MenuListAdapter(this);
        menuListAdapter.setClickListener(this);
        recycler_bottom_menu.setAdapter(menuListAdapter);
        // Menu order from getEditBottomMenuList becomes the click positions used in
        // onMenuListClick.
        menuListAdapter.addData(getEditBottomMenuList());
        menuListAdapter.notifyDataSetChanged();
    }

    public ArrayList<MenuModel> getEditBottomMenuList() {
        // Cleared first so repeated calls rebuild seven items rather than appending duplicates.
        // The order (background, caps, hair, guns, beards, mustache, glasses) must match positions
        // 0 to 6 in onMenuListClick and the lists used in onActivityResult.
        EditBottomMenuList.clear();
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_background, getResources().getString(R.string.background), false));
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_caps, getResources().getString(R.string.caps), false));
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_hair, getResources().getString(R.string.hair), false));
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_guns, getResources().getString(R.string.guns), false));
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_beards, getResources().getString(R.string.beards), false));
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_mustache, getResources().getString(R.string.mustache), false));
        EditBottomMenuList.add(new MenuModel(R.drawable.icm_glasses, getResources().getString(R.string.sunGlass), false));
        return EditBottomMenuList;
    }

    @Override
    public void onMenuListClick(View view, int position) {
        // Each position 0 to 6 stores the same number as stickerType and sends it with the menu
        // title; for example position 3 sends StickerType 3 and the guns title. Any other position
        // sends an empty bundle and leaves stickerType unchanged. Request code 120 is the one
        // onActivityResult checks.
        Intent intent = new Intent(this, BackgroundSelectActivity.class);
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                this.stickerType = 0;
                bundle.putInt("StickerType", 0);
                bundle.putString("menuTital", this.EditBottomMenuList.get(position).getMenuName());
                break;
            case 1:
                this.stickerType = 1;
                bundle.putInt("StickerType", 1);
                bundle.putString("menuTital", this.EditBottomMenuList.get(position).getMenuName());
                break;
            case 2:
                this.stickerType = 2;
                bundle.putInt("StickerType", 2);
                bundle.putString("menuTital", this.EditBottomMenuList.get(position).getMenuName());
                break;
            case 3:
                this.stickerType = 3;
                bundle.putInt("StickerType", 3);
                bundle.putString("menuTital", this.EditBottomMenuList.get(position).getMenuName());
                break;
            case 4:
                this.stickerType = 4;
                bundle.putInt("StickerType", 4);
                bundle.putString("menuTital", this.EditBottomMenuList.get(position).getMenuName());
                break;
            case 5:
                this.stickerType = 5;
                bundle.putInt("StickerType", 5);
                bundle.putString("menuTital", this.EditBottomMenuList.get(position).getMenuName());
                break;
            case 6:
                this.stickerType = 6;
                bundle.putInt("StickerType", 6);
                bundle.putString("menuTital", this.EditBottomMenuList.get(position).getMenuName());
                break;
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 120);
    }

    /**
     * Adds a full-size, centred sticker for a drawable and wires its delete, edit and bring-to-top
     * callbacks to keep mViews, the container and mCurrentView consistent.
     */
    private void addStickerView(final int resId) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(resId);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                EditingActivity.this.mViews.remove(stickerView);
                EditingActivity.this.mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView2) {
                if (EditingActivity.this.mCurrentView != null) {
                    EditingActivity.this.mCurrentView.setInEdit(false);
                }
                EditingActivity.this.mCurrentView = stickerView2;
                EditingActivity.this.mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView2) {
                // Adds a fresh sticker with the same resource; addStickerView appends it last to
                // both the container and mViews, so it draws above the others.
                int indexOf = EditingActivity.this.mViews.indexOf(stickerView2);
                if (indexOf != EditingActivity.this.mViews.size()) {
                    EditingActivity.this.addStickerView(stickerView2.getResId());
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        // The new sticker is made current 150 ms later on the UI thread, after addView and the
        // list append have finished.
        mContentRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                EditingActivity.this.setCurrentEdit(stickerView);
            }
        }, 150);
    }

    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 120 with data is handled. A missing "position"
        // extra falls back to index 0.
        if (resultCode == RESULT_OK && requestCode == 120 && data != null) {
            this.background_position = data.getIntExtra("position", 0);
            int option = this.stickerType;
            // stickerType picks the list: 0 replaces the background image, 1 to 6 add a sticker.
            // For example stickerType 2 with position 4 adds Constant.getHairsList().get(4).
            if (option == 0) {
                this.iv_background.setImageResource(Constant.getBackgroundList().get(this.background_position));
            } else if (option == 1) {
                addStickerView(Constant.getCapsList().get(this.background_position));
            } else if (option == 2) {
                addStickerView(Constant.getHairsList().get(this.background_position));
            } else if (option == 3) {
                addStickerView(Constant.getGunsList().get(this.background_position));
            } else if (option == 4) {
                addStickerView(Constant.getBeardsList().get(this.background_position));
            } else if (option == 5) {
                addStickerView(Constant.getMochsList().get(this.background_position));
            } else if (option == 6) {
                addStickerView(Constant.getGlassList().get(this.background_position));
            }
        }
    }

    /**
     * Captures the canvas, saves it and opens the share screen, then closes the editor.
     */
    private class SaveImgOperation extends AsyncTask<String, Void, String> {
        String savedImagePath = "";

        @Override
        protected String doInBackground(String... strArr) {
            // The capture is posted to the UI thread, where view drawing happens; the drawing
            // cache is turned off again once the bitmap has been saved.
            EditingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EditingActivity.this.mContentRootView.setDrawingCacheEnabled(true);
                    Bitmap drawingCache = EditingActivity.this.mContentRootView.getDrawingCache();
                    Constant constant = new Constant();
                    savedImagePath = constant.saveToInternalStorageFinal(EditingActivity.this, drawingCache);
                    EditingActivity.this.mContentRootView.setDrawingCacheEnabled(false);
                }
            });

            return "Executed";
        }

        @Override
        protected void onPostExecute(String s) {
            EditingActivity.this.lottieAnimationView.setVisibility(View.GONE);
            Intent intent = new Intent(EditingActivity.this, ShareActivity.class);
            // The saved path goes to ShareActivity under the key "prth"; the editor then finishes.
            intent.putExtra("prth", this.savedImagePath);
            EditingActivity.this.startActivity(intent);
            EditingActivity.this.finish();
        }

        @Override
        protected void onPreExecute() {
            try {
                if (EditingActivity.this.mCurrentView != null) {
                    EditingActivity.this.mCurrentView.setInEdit(false);
                }
            } catch (Exception e) {
            }
        }
    }


}
