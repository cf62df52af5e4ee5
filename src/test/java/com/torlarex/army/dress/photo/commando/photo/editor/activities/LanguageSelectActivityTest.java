/*
 * Robolectric tests for the language picker, both on first run and when opened from home with
 * isFromSetting. Each test reads rows of listLanguages by position and checks their names and
 * radio buttons. It then follows what the confirm button imgRight or the back button does: what
 * goes into PreferenceUtil, what result is set, and which screen starts next. On first run the
 * next screen depends on whether READ_MEDIA_IMAGES has been granted.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
    }

    /** Row i of the screen's language list, as laid out. */
    static View row(Activity activity, int i) {
        // Idling first lets the list bind and lay out its rows. Otherwise the holder lookup
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.listLanguages);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_language_name)).getText().toString();
    }

    static boolean checked(View row) {
        return ((RadioButton) row.findViewById(R.id.rb_selected)).isChecked();
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstRunChecksDeviceLanguageFirstAndConfirmAppliesChoiceThenAsksPermission() {
        LanguageSelectActivity activity = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        View first = row(activity, 0);
        assertEquals("French", name(first));
        assertTrue(checked(first));
        // First run has no back button.
        assertEquals(View.GONE, activity.findViewById(R.id.backButton).getVisibility());

        View spanish = row(activity, 2);
        assertEquals("Spanish", name(spanish));
        spanish.performClick();
        activity.findViewById(R.id.imgRight).performClick();

        assertEquals("es", new PreferenceUtil(app).getLanguageCode());
        // Confirming applies the chosen locale to the activity's resources at once, not only to
        // the saved preference.
        assertEquals("es", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunWithPermissionsGrantedGoesHome() {
        // With the media permission already granted, confirming skips the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        LanguageSelectActivity activity = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();

        activity.findViewById(R.id.imgRight).performClick();

        // Confirming without tapping a row keeps the default checked row, which is English when no
        // qualifier is set.
        assertEquals("en", new PreferenceUtil(app).getLanguageCode());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OptionActivity.class.getName(), next.getComponent().getClassName());
        // The flags equal CLEAR_TOP exactly, so no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(next.getBooleanExtra("isShowAds", false));
        assertTrue(activity.isFinishing());
    }

    private LanguageSelectActivity openFromHome() {
        // The saved language is written before the activity is built, because BaseActivity applies
        // it during creation.
        new PreferenceUtil(app).setLanguageCode("fr");
        Intent intent = new Intent(app, LanguageSelectActivity.class).putExtra("isFromSetting", true);
        LanguageSelectActivity activity = Robolectric.buildActivity(LanguageSelectActivity.class, intent).setup().get();
        // BaseActivity has made the saved language the default, so French is first and checked.
        assertEquals("French", name(row(activity, 0)));
        assertTrue(checked(row(activity, 0)));
        return activity;
    }

    @Test
    public void fromHomeBackKeepsSavedLanguageAndReportsNoChange() {
        LanguageSelectActivity activity = openFromHome();
        View back = activity.findViewById(R.id.backButton);
        assertEquals(View.VISIBLE, back.getVisibility());

        // Tapping another row changes only the pending choice, and back discards it.
        row(activity, 1).performClick();
        back.performClick();

        assertTrue(activity.isFinishing());
        assertEquals("fr", new PreferenceUtil(app).getLanguageCode());
        // RESULT_CANCELED tells the caller that the language did not change.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void fromHomeConfirmingSameLanguageReportsNoChange() {
        LanguageSelectActivity activity = openFromHome();

        // Confirming the language that is already saved finishes with RESULT_CANCELED and starts
        // nothing.
        activity.findViewById(R.id.imgRight).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
