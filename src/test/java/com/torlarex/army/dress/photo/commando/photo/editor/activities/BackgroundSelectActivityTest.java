/*
 * Robolectric tests of BackgroundSelectActivity, the grid picker opened with a "StickerType"
 * number and a "menuTital" title. For each of the types 0 to 6, one test checks the title, the
 * span count, and that the rows show the matching Constant list in order. The other test taps a
 * row and checks the position sent back.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSelectActivityTest {

    @Before
    public void setUp() {
        // The picker asks for consent at once, which reads ANDROID_ID (a device always has one).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
    }

    /**
     * setup() runs the activity through create, start and resume and makes it visible before any
     * check.
     */
    static BackgroundSelectActivity open(int type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundSelectActivity.class)
                .putExtra("StickerType", type).putExtra("menuTital", title);
        return Robolectric.buildActivity(BackgroundSelectActivity.class, intent).setup().get();
    }

    /** The drawable each row shows, scrolling the grid to every row in turn. */
    private static List<Integer> shownIds(RecyclerView grid) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            // An explicit measure and layout applies the scroll, so the row at i is bound and
            // findViewHolderForAdapterPosition returns it.
            grid.measure(0, 0);
            grid.layout(0, 0, 320, 470);
            ImageView image = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_background);
            // getCreatedFromResId gives the drawable resource id the ImageView was loaded from,
            // which is compared with the Constant entries.
            ids.add(shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        return ids;
    }

    @Test
    public void eachTypeShowsItsListUnderItsTitle() {
        List<List<Integer>> lists = Arrays.asList(Constant.getBackgroundList(), Constant.getCapsList(),
                Constant.getHairsList(), Constant.getGunsList(), Constant.getBeardsList(),
                Constant.getMochsList(), Constant.getGlassList());
        // Types 0 to 6 follow the order of lists, so lists.get(type) is the expected data for that
        // type.
        for (int type = 0; type < 7; type++) {
            BackgroundSelectActivity picker = open(type, "Title " + type);
            RecyclerView grid = picker.findViewById(R.id.recycler_select_bg);

            assertEquals("Title " + type, ((TextView) picker.findViewById(R.id.tv_tital)).getText().toString());
            // Backgrounds (type 0) use two columns; every other type uses three.
            assertEquals(type == 0 ? 2 : 3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // The whole list is compared in order, so a missing, extra or moved item fails with
            // its type in the message.
            assertEquals("type " + type, new ArrayList<>(lists.get(type)), shownIds(grid));
        }
    }

    @Test
    public void aTappedRowReturnsItsPosition() {
        // Types 0 and 4 cover both the two-column and the three-column grid.
        for (int type : new int[]{0, 4}) {
            BackgroundSelectActivity picker = open(type, "t");
            RecyclerView grid = picker.findViewById(R.id.recycler_select_bg);
            // Position 3 is clicked without scrolling, so the test relies on that row being bound
            // after setup.
            grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.lin_root).performClick();

            // The picker answers with RESULT_OK and the tapped position in the "position" extra,
            // then finishes itself.
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("position", -1));
            assertTrue(picker.isFinishing());
        }
    }
}
