/*
 * Shows a bottom sheet that asks the user to confirm leaving the app and fills it with a native
 * ad. The ad comes from the shared slot AperoAds.mExitNativeAd when one is waiting; otherwise it
 * is loaded on the spot. In both cases the slot is cleared after the ad is placed, so each ad is
 * shown once. When the sheet closes without exiting, onDismiss loads a fresh ad into that slot for
 * next time. App-open ads on resume are turned off while the sheet shows, and the exit button ends
 * the whole task.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.ad;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ads.control.admob.AppOpenManager;
import com.ads.control.ads.AperoAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Const;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Constant;

public class ExitDialogNative extends BottomSheetDialogFragment {

    View view;

    /**
     * Set by the exit button before dismiss(), so onDismiss can tell a real exit from a plain
     * close and skip the preload.
     */
    boolean isExit = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_bottom_navigation_exit, container, false);
        initView();

        // App-open ads on resume are disabled while the sheet is showing. onDismiss re-enables
        // them only when not exiting and no exit ad is held.
        getDialog().setOnShowListener((dialog) -> {
            AppOpenManager.getInstance().disableAppResume();
            // Posting with zero delay runs the expansion on a later pass of this looper rather
            // than inside the show callback itself.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                FrameLayout d = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behaviour = BottomSheetBehavior.from(d);
                behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                // With skipCollapsed, dragging down hides the sheet straight from expanded instead
                // of stopping at the collapsed height.
                behaviour.setSkipCollapsed(true);
            }, 0);
        });
        return view;
    }

    private void initView() {

        TextView tv_exit = view.findViewById(R.id.tv_exit);

        FrameLayout adLayout = view.findViewById(R.id.adLayout);
        ShimmerFrameLayout shimmerFrameLayout = view.findViewById(R.id.shimmerLay);

        // Without a network the ad container is hidden and no load is tried, so mExitNativeAd is
        // left as it was.
        if (Constant.isNetworkAvailable(getContext())) {
            if (AperoAds.getInstance().mExitNativeAd != null) {
                AperoAd.getInstance().populateNativeAdView(
                        getActivity(),
                        AperoAds.getInstance().mExitNativeAd,
                        adLayout,
                        shimmerFrameLayout
                );
                // Clearing the slot after use means a reopened sheet loads a new ad, and onDismiss
                // finds the slot empty and preloads.
                AperoAds.getInstance().mExitNativeAd = null;
            } else {
                AperoAds.getInstance().loadExitNativeAd(getActivity(), new AdEventListener() {
                    @Override
                    public void onAdLoaded(Object ad) {
                        // The load completes later, possibly after the fragment has left its
                        // activity, so populating is skipped when there is no activity. The ad is
                        // read from the shared slot, which the loader filled just before calling
                        // this.
                        if (getActivity() != null) {
                            AperoAd.getInstance().populateNativeAdView(
                                    getActivity(),
                                    AperoAds.getInstance().mExitNativeAd,
                                    adLayout,
                                    shimmerFrameLayout
                            );
                            AperoAds.getInstance().mExitNativeAd = null;
                        }
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onLoadError(String error) {

                    }
                });
            }

        } else {
            adLayout.setVisibility(View.GONE);
        }

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set first so that onDismiss, triggered by dismiss(), skips
                // re-enabling app-open ads and preloading.
                isExit = true;
                dismiss();
                Const.isSplashScreen = true;
                // finishAffinity closes this activity and those below it in the same task.
                getActivity().finishAffinity();
            }
        });
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        final Dialog dialog = super.onCreateDialog(savedInstance);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics metricsApi = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(metricsApi);
                // Layer 1, the white rectangle, is inset from the top by the display height minus
                // this margin. With a height of 2000 px and a margin of 0 the inset is 2000 px, so
                // white is painted only below that point of the window background; layer 0 has no
                // colour set.
                int bottomMarginWindow = 0x0;
                GradientDrawable dimDrawable = new GradientDrawable();
                GradientDrawable navigationBarDrawable = new GradientDrawable();
                navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);


                navigationBarDrawable.setColor(getResources().getColor(R.color.white));
                Drawable[] layers = {dimDrawable, navigationBarDrawable};
                LayerDrawable windowBackground = new LayerDrawable(layers);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    windowBackground.setLayerInsetTop(1, metricsApi.heightPixels - bottomMarginWindow);
                }
                window.setBackgroundDrawable(windowBackground);
            }
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before onCreateDialog builds the dialog, for the custom
        // bottom-sheet theme to apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs only when the sheet closes without exiting and no exit ad is held, as after one was
        // shown. The load callbacks ignore the result, because the loader stores it in
        // mExitNativeAd itself.
        if (AperoAds.getInstance().mExitNativeAd == null && !isExit) {
            AppOpenManager.getInstance().enableAppResume();
            AperoAds.getInstance().loadExitNativeAd(getActivity(), new AdEventListener() {
                @Override
                public void onAdLoaded(Object ad) {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onLoadError(String error) {

                }
            });
        }

        super.onDismiss(dialog);
    }
}
