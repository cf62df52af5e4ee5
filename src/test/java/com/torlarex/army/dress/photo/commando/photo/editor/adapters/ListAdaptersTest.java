/*
 * Robolectric test of the remove method on three list adapters: the menu adapter removes by
 * MenuModel object, and the background and sticker adapters by drawable resource id. Each check
 * compares the item count after removing and rebinds the first row to see which item remains.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.model.MenuModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * Built but not set up; it only serves as a context for inflating rows.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    private <H extends RecyclerView.ViewHolder> H firstRow(RecyclerView.Adapter<H> adapter) {
        // A FrameLayout parent and view type 0 are enough to inflate a row, which is then bound to
        // position 0.
        H holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void removeTakesTheGivenItemOutOfEachList() {
        ArrayList<MenuModel> menu = new ArrayList<>(Arrays.asList(
                new MenuModel(R.drawable.bgs1, "Background", false), new MenuModel(R.drawable.cap1, "Caps", false)));
        MenuListAdapter menuAdapter = new MenuListAdapter(activity);
        menuAdapter.addData(menu);
        // The same MenuModel instance as in the list is removed, leaving only Caps.
        menuAdapter.remove(menu.get(0));
        assertEquals(1, menuAdapter.getItemCount());
        assertEquals("Caps", firstRow(menuAdapter).tv_menuName.getText().toString());

        SelectBackgroundListAdapter backgrounds = new SelectBackgroundListAdapter(activity);
        backgrounds.addData(new ArrayList<>(Arrays.asList(R.drawable.bgs1, R.drawable.bgs2)));
        // The argument is a resource id value, not a position: bgs1 is removed and bgs2 becomes
        // the first row.
        backgrounds.remove(R.drawable.bgs1);
        assertEquals(1, backgrounds.getItemCount());
        assertEquals(R.drawable.bgs2, shadowOf(firstRow(backgrounds).iv_background.getDrawable()).getCreatedFromResId());

        SelectStickersListAdapter stickers = new SelectStickersListAdapter(activity);
        stickers.addData(new ArrayList<>(Arrays.asList(R.drawable.cap1, R.drawable.cap2)));
        // Removing the second id leaves cap1 as the first and only row.
        stickers.remove(R.drawable.cap2);
        assertEquals(1, stickers.getItemCount());
        assertEquals(R.drawable.cap1, shadowOf(firstRow(stickers).iv_background.getDrawable()).getCreatedFromResId());
    }
}
