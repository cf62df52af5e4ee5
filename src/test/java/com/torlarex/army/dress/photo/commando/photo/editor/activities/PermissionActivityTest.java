/*
 * Robolectric tests of the permission screen, whose button asks for READ_MEDIA_IMAGES. The ask
 * helper clicks the button, catches the permission request that Robolectric records as a started
 * activity, and answers it the way the platform does. A granted answer opens the home and finishes
 * this screen, while a refusal leaves it open for another try.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.torlarex.army.dress.photo.commando.photo.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private PermissionActivity activity;

    @Before
    public void setUp() {
        // Opened with the show-ads extra set to true, which the granted case checks is passed on
        // to the home.
        activity = Robolectric.buildActivity(PermissionActivity.class,
                new Intent().putExtra("isShowAds", true)).setup().get();
    }

    /** Taps the button and answers the system permission dialog the way the user did. */
    private void ask(boolean granted) {
        activity.findViewById(R.id.btnAllow).performClick();
        // Robolectric records the runtime permission request as a started activity with the
        // platform's request action and names extra.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        String[] asked = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked);
        if (granted) {
            // Grants in the shadow as well, so a permission check made after the result also sees
            // it granted, not only the results array.
            shadowOf(activity).grantPermissions(asked);
        }
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // The result intent carries the names and results arrays in the form the platform returns
        // from its permission dialog.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void grantedPermissionOpensHome() {
        ask(true);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OptionActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(next.getBooleanExtra("isShowAds", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionStaysAndButtonAsksAgain() {
        ask(false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A second refusal still gets a fresh request from the button, and again nothing opens.
        ask(false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
