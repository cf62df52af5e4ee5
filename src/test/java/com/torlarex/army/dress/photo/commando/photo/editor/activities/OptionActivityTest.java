/*
 * Robolectric tests of the home screen. They cover whether it asks for its interstitial, depending
 * on the show-ads extra of the intent that opened it, and the gallery pick round trip that loads
 * the face and opens the editor or shows a message. They also cover the language choice that
 * recreates the home, and the exit sheet a back press shows. Static flags on MainActivity and
 * Const outlive activities, so setUp clears them before building the home through a controller
 * that later hands back the recreated instance.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.ads.control.admob.AppOpenManager;
import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.ad.ExitDialogNative;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Const;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.ExifUtilsTest;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {
    /**
     * Application context shared by the intents, preferences and resource strings below.
     */
    private Application app;
    /**
     * Kept because after a recreate only the controller returns the new activity instance.
     */
    private ActivityController<OptionActivity> controller;
    private OptionActivity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        // Cleared so a test can tell whether a pick stored a face; it stays null when the pick
        // fails.
        MainActivity.faceBitmap = null;
        // The exit test sets this flag to true, so it is reset for the tests that expect it false.
        Const.isSplashScreen = false;
        controller = Robolectric.buildActivity(OptionActivity.class,
                new Intent(app, OptionActivity.class).putExtra("isShowAds", true)).setup();
        home = controller.get();
    }

    /** Whether the home interstitial was asked for: AperoAds logs its failed load. */
    private static boolean homeInterstitialAsked() {
        // True when at least one log entry with this tag exists since the last ShadowLog.clear;
        // the home built in setUp leaves entries, so the loop below clears before each build.
        return !ShadowLog.getLogsForTag("loadHomeScreenInterstitialAd------>").isEmpty();
    }

    @Test
    public void onlyAHomeOpenedWithShowAdsAsksForItsInterstitial() {
        // The home built in setUp with the extra set to true has asked.
        assertTrue(homeInterstitialAsked());

        // Both an explicit false and a missing extra must leave the interstitial unrequested.
        for (Intent intent : new Intent[]{new Intent(app, OptionActivity.class).putExtra(Const.SHOW_ADS, false),
                new Intent(app, OptionActivity.class)}) {
            ShadowLog.clear();
            Robolectric.buildActivity(OptionActivity.class, intent).setup();
            assertFalse(homeInterstitialAsked());
        }
    }

    /** Answers the gallery pick that the home's button started. */
    private void pick(int resultCode, Intent data) {
        // The home's button starts the gallery pick; the shadow records the intent instead of
        // opening a gallery.
        home.findViewById(R.id.btnPickPhoto).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals("image/*", request.getType());
        // Feeds the result back to the home as if the gallery had answered, which runs its result
        // handling synchronously.
        shadowOf(home).receiveResult(request, resultCode, data);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoOpensMainActivityScaledToScreenAndUpright() throws Exception {
        // A 1000x600 camera photo whose EXIF says it must be turned 90 degrees.
        File file = ExifUtilsTest.jpeg("photo.jpg", 1000, 600, ExifInterface.ORIENTATION_ROTATE_90);

        // With the 90 degree turn the 1000x600 photo becomes 600 wide by 1000 tall, which sets the
        // expected size below.
        pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        DisplayMetrics screen = home.getResources().getDisplayMetrics();
        // The larger screen side is the limit: the upright photo's height is scaled to it and its
        // width keeps the 600/1000 ratio, so a limit of 1000 gives 600 x 1000.
        int limit = Math.max(screen.widthPixels, screen.heightPixels);
        Bitmap face = MainActivity.faceBitmap;
        assertEquals(limit, face.getHeight());
        assertEquals(Math.round(limit * 0.6f), face.getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noPhotoOrUnreadablePhotoKeepsHomeWithMessage() throws Exception {
        // A cancelled pick with no data gives the no_photo toast and starts nothing.
        pick(Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.no_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Cleared so the toast checked next must come from the second pick.
        ShadowToast.reset();
        // A .jpg name over text bytes, so the file exists but cannot be decoded as an image.
        File notAnImage = new File(app.getCacheDir(), "note.jpg");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not a picture".getBytes());
        }
        pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        assertEquals(app.getString(R.string.no_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // A failed decode leaves the face null, as setUp left it, and the home open.
        assertNull(MainActivity.faceBitmap);
        assertFalse(home.isFinishing());
    }

    @Test
    public void languageChosenFromHomeRecreatesHomeInThatLanguage() {
        // English is stored first so the label captured next is the English text to compare
        // against.
        new PreferenceUtil(app).setLanguageCode("en");
        CharSequence english = ((TextView) home.findViewById(R.id.btnPickPhoto)).getText();
        home.findViewById(R.id.btnLanguage).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(LanguageSelectActivity.class.getName(), request.getComponent().getClassName());
        // The language screen is marked as opened from the home rather than from first run.
        assertTrue(request.getBooleanExtra("isFromSetting", false));

        // The recorded request intent is launched as a real activity, so it gets the same extras
        // the home sent.
        LanguageSelectActivity language = Robolectric.buildActivity(LanguageSelectActivity.class, request).setup().get();
        // Row 1 of the language list is Spanish.
        assertEquals("Spanish", LanguageSelectActivityTest.name(LanguageSelectActivityTest.row(language, 1)));
        LanguageSelectActivityTest.row(language, 1).performClick();
        // Confirming finishes the language screen with RESULT_OK and a languageChanged flag set to
        // true.
        language.findViewById(R.id.imgRight).performClick();
        assertTrue(language.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        Intent result = shadowOf(language).getResultIntent();
        assertTrue(result.getBooleanExtra("languageChanged", false));

        // The result goes back to the home; idling the main looper lets the recreate it triggers
        // complete.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();

        OptionActivity recreated = controller.get();
        assertNotSame(home, recreated);
        CharSequence spanish = ((TextView) recreated.findViewById(R.id.btnPickPhoto)).getText();
        // The recreated home runs in Spanish, so its button label differs from the English one.
        assertEquals("es", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertNotEquals(english, spanish);
    }

    private ExitDialogNative backShowsExitSheet() {
        // A back press shows the exit sheet instead of finishing; idling lets the fragment
        // transaction commit so the tag lookup finds it.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ExitDialogNative sheet = (ExitDialogNative) home.getSupportFragmentManager().findFragmentByTag("exit");
        assertTrue(sheet.getDialog().isShowing());
        assertFalse(home.isFinishing());
        return sheet;
    }

    @Test
    public void backShowsExitSheetWhoseExitClosesApp() {
        ExitDialogNative sheet = backShowsExitSheet();

        // Tapping exit finishes the home and sets the static splash flag.
        sheet.getDialog().findViewById(R.id.tv_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.isFinishing());
        assertTrue(Const.isSplashScreen);
    }

    /** Whether app-open ads on resume are on, as the sheet left them with the ad manager. */
    private static boolean appResumeEnabled() throws Exception {
        // Read by reflection from the AppOpenManager singleton, since the shown code reads this
        // private field through no other path.
        Field enabled = AppOpenManager.class.getDeclaredField("appResumeEnabled");
        enabled.setAccessible(true);
        return enabled.getBoolean(AppOpenManager.getInstance());
    }

    @Test
    public void dismissingExitSheetReturnsHomeWithResumeAdsOnAgain() throws Exception {
        ExitDialogNative sheet = backShowsExitSheet();
        // While the sheet is showing, app-open ads on resume are off.
        assertFalse(appResumeEnabled());

        // Cancelling dismisses the sheet the way a back press or an outside tap does; it is
        // removed, the home stays, and resume ads come back on.
        sheet.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(home.getSupportFragmentManager().findFragmentByTag("exit"));
        assertFalse(home.isFinishing());
        assertFalse(Const.isSplashScreen);
        assertTrue(appResumeEnabled());
    }
}
