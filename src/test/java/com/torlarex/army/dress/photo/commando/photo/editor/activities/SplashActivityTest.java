/*
 * Robolectric tests of where the splash screen sends the user. With no saved language it opens the
 * language choice and finishes. With a saved language it opens the home with show-ads when
 * READ_MEDIA_IMAGES is granted, and the permission screen when it is not. Each test sets up
 * preferences and permissions before building the splash, because the next screen is chosen during
 * setup.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.torlarex.army.dress.photo.commando.photo.editor.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // The consent gathered first reads the ANDROID_ID that a device always has.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
    }

    @Test
    public void firstRunOpensLanguageChoice() {
        // Robolectric starts each test with a fresh application, so no language is saved yet.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageSelectActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes after starting the next screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedLanguageAndPermissionsOpenHome() {
        Application application = RuntimeEnvironment.getApplication();
        // Any saved code counts as a chosen language; this one is French.
        new PreferenceUtil(application).setLanguageCode("fr");
        // Granted on the application shadow before the splash is built, so the check made during
        // setup sees it.
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OptionActivity.class.getName(), next.getComponent().getClassName());
        // The home is asked to show ads when reached from the splash.
        assertTrue(next.getBooleanExtra("isShowAds", false));
    }

    @Test
    public void savedLanguageWithoutPermissionsOpensPermissionScreen() {
        // A language is saved but no permission is granted in this test.
        new PreferenceUtil(RuntimeEnvironment.getApplication()).setLanguageCode("en");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
    }
}
