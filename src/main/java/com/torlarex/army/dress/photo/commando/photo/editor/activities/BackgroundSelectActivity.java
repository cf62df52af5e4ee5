/*
 * Shows a pick screen with one grid: backgrounds, or one kind of sticker, chosen by the
 * "StickerType" extra. The toolbar title comes from the "menuTital" extra. Tapping a cell sends
 * only its index back to the caller, as the "position" extra with RESULT_OK, and closes the
 * screen. The caller must therefore map the index to the same list it asked for. When the
 * inherited consent manager allows it, the screen also requests an interstitial and a banner ad.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.ads.AperoAd;
import com.ads.control.ads.AperoAdCallback;
import com.ads.control.funtion.AdCallback;
import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.adapters.MenuItemClickLister;
import com.torlarex.army.dress.photo.commando.photo.editor.adapters.SelectBackgroundListAdapter;
import com.torlarex.army.dress.photo.commando.photo.editor.adapters.SelectStickersListAdapter;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Constant;

public class BackgroundSelectActivity extends BaseActivity implements MenuItemClickLister {

    RecyclerView recycler_select_bg;
    /**
     * Defaults to 0, the background grid, when no extra is sent. Values 1 to 6 each pick one
     * sticker list; any other value gives an empty sticker grid.
     */
    int StickerType = 0;
    TextView tv_tital;
    ImageView  galleryad;
    SelectBackgroundListAdapter selectBackgroundListAdapter;
    SelectStickersListAdapter selectStickersListAdapter;
    String menuTital;
    RelativeLayout rlBannerAds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);
        rlBannerAds = findViewById(R.id.rlBannerAds);
        // The interstitial is requested only inside the consent callback. A consent error is
        // ignored, so no interstitial is shown.
        googleMobileAdsConsentManager.canRequestAd(BackgroundSelectActivity.this, () -> {
            //Lúc này đã có thể gọi ads
            AperoAd.getInstance().loadSplashInterstitialAds(
                    BackgroundSelectActivity.this , BackgroundSelectActivity.this.getString(R.string.interstitial_adid), 0L, 0L, new AperoAdCallback() {
                    }
            );
        }, (formError) -> {
        });
        loadBanner();
        // The extras are read before Init because setUpBottomMenu branches on StickerType. A
        // missing "StickerType" key gives 0 from getInt, so the background grid is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                StickerType = bundle.getInt("StickerType");
                menuTital = bundle.getString("menuTital");
            } catch (Exception e) {
            }
        }

        Init();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void Init() {
        setTollbarData();
        setUpBottomMenu();
    }

    public void setTollbarData() {
        tv_tital = (TextView) findViewById(R.id.tv_tital);
        galleryad = (ImageView) findViewById(R.id.galleryad);


        // If the "menuTital" extra was missing this is null, and the TextView shows no title.
        tv_tital.setText(menuTital);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundSelectActivity.this.finish();
            }
        });
        // Opens a store page with ACTION_VIEW. If no app can handle the intent, the exception is
        // caught and the tap does nothing.
        galleryad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.photo.gallery.photo.albums"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                }
            }
        });
    }


    public void setUpBottomMenu() {
        recycler_select_bg = (RecyclerView) findViewById(R.id.recycler_select_bg);
        recycler_select_bg.setHasFixedSize(true);
        recycler_select_bg.setNestedScrollingEnabled(false);
        // Backgrounds use a two-column grid and stickers use a three-column grid, each with its
        // own adapter.
        if (StickerType == 0) {

            GridLayoutManager layoutManager1 = new GridLayoutManager(this, 2);
            recycler_select_bg.setLayoutManager(layoutManager1);
            selectBackgroundListAdapter = new SelectBackgroundListAdapter(this);
            // This activity is the click listener, so taps reach onMenuListClick below.
            selectBackgroundListAdapter.setClickListener(this);
            recycler_select_bg.setAdapter(selectBackgroundListAdapter);

            selectBackgroundListAdapter.addData(Constant.getBackgroundList());
            selectBackgroundListAdapter.notifyDataSetChanged();
        } else {

            GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3);
            recycler_select_bg.setLayoutManager(layoutManager1);
            selectStickersListAdapter = new SelectStickersListAdapter(this);
            selectStickersListAdapter.setClickListener(this);
            recycler_select_bg.setAdapter(selectStickersListAdapter);
            // For example, StickerType 4 loads the beards list, while 7 matches no branch and the
            // adapter keeps no data.
            if (StickerType == 1) {

                selectStickersListAdapter.addData(Constant.getCapsList());
            } else if (StickerType == 2) {

                selectStickersListAdapter.addData(Constant.getHairsList());
            } else if (StickerType == 3) {

                selectStickersListAdapter.addData(Constant.getGunsList());
            } else if (StickerType == 4) {

                selectStickersListAdapter.addData(Constant.getBeardsList());
            } else if (StickerType == 5) {

                selectStickersListAdapter.addData(Constant.getMochsList());
            } else if (StickerType == 6) {

                selectStickersListAdapter.addData(Constant.getGlassList());
            }
            selectStickersListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onMenuListClick(View view, int pos) {
        Intent intent = new Intent();
        intent.putExtra("position", pos);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadBanner() {
        // With no network, the banner area is hidden at once and consent is not checked.
        if (Constant.isNetworkAvailable(BackgroundSelectActivity.this)){
            googleMobileAdsConsentManager.canRequestAd(BackgroundSelectActivity.this, () -> {
                //Lúc này đã có thể gọi ads
                AperoAd.getInstance().loadBannerFragment(this  , getString(R.string.banner_adid), rlBannerAds, new AdCallback() {
                });
            }, (formError) -> {
                //Xử lý lỗi
                rlBannerAds.setVisibility(View.GONE);
            });

        } else {
            rlBannerAds.setVisibility(View.GONE);
        }
    }
}
