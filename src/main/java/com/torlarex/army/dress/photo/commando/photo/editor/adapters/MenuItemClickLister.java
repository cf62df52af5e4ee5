/*
 * Callback the three adapters here use to report a clicked row's view and position.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.adapters;

import android.view.View;

public interface MenuItemClickLister {
    void onMenuListClick(View v, int position);
}
