/*
 * Feeds a list of MenuModel entries to a RecyclerView, inflating row_menu_list for each row and
 * filling in its icon and name. Callers load rows with addData or change them one at a time with
 * add and remove, register a MenuItemClickLister with setClickListener, and mark one entry with
 * setSelected. The selected index is stored under key "position" in the private "person"
 * preferences, so it outlives this adapter and is shared with any other code that opens that file.
 * Each change notifies the RecyclerView so it rebinds the rows involved.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.model.MenuModel;

import java.util.ArrayList;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder> {
    private ArrayList<MenuModel> mItemList;
    private Activity mContext;
    private MenuItemClickLister clickListener;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;

    /**
     * Throws if position is negative or greater than the current size; inserting at size appends.
     */
    public void add(int position, MenuModel item) {
        mItemList.add(position, item);
        notifyItemInserted(position);
    }


    /**
     * indexOf uses equals and finds the first match; if the item is absent it returns -1 and the
     * remove call throws.
     */
    public void remove(MenuModel item) {
        int position = mItemList.indexOf(item);
        mItemList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * mContext stays null here; both constructors use the same preferences file.
     */
    public MenuListAdapter(ArrayList<MenuModel> mItemList, Context context) {
        this.mItemList = mItemList;
        this.mPref = context.getSharedPreferences("person", Context.MODE_PRIVATE);
        this.mEditor = this.mPref.edit();
    }


    public MenuListAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mItemList = new ArrayList<>();
        this.mPref = mContext.getSharedPreferences("person", Context.MODE_PRIVATE);
        this.mEditor = this.mPref.edit();

    }


    /**
     * Replaces the contents of the list the adapter already holds rather than swapping in the
     * argument, so with the list-taking constructor the caller's list is cleared too; passing that
     * same list object leaves it empty.
     */
    public void addData(ArrayList<MenuModel> arraylist) {
        mItemList.clear();
        mItemList.addAll(arraylist);
        notifyDataSetChanged();
    }

    @Override
    public MenuListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_list, parent, false);
        return new MenuListAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MenuListAdapter.ViewHolder holder, final int position) {
        // getMenuIcon must return a drawable resource id, since it goes straight to
        // setImageResource.
        holder.iv_menuIcon.setImageResource(mItemList.get(position).getMenuIcon());
        holder.tv_menuName.setText(mItemList.get(position).getMenuName());
        holder.lin_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClickListener must be called before any row is clicked; the position is read
                // from the holder then, so a row moved by add or remove reports where it is now.
                clickListener.onMenuListClick(v, holder.getAdapterPosition());
            }
        });


    }

    /**
     * With one entry or none nothing is stored or deselected; an out-of-range index throws at the
     * get below, and the catch only prints it.
     */
    public void setSelected(int index) {
        try {
            if (mItemList.size() > 1) {
                // Deselect the previously stored position, if this list still has it, and remember
                // the new one
                int lastPosition = mPref.getInt("position", 0);
                if (lastPosition < mItemList.size()) {
                    mItemList.get(lastPosition).setSelected(false);
                }
                // commit writes synchronously, so the stored index is up to date before the rebind
                // below.
                mEditor.putInt("position", index);
                mEditor.commit();
            }

            mItemList.get(index).setSelected(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }


    public void setClickListener(MenuItemClickLister itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_menuIcon;
        TextView tv_menuName;
        LinearLayout lin_root;

        public ViewHolder(View view) {
            super(view);

            lin_root = view.findViewById(R.id.lin_root);
            iv_menuIcon = view.findViewById(R.id.iv_menuIcon);
            tv_menuName = view.findViewById(R.id.tv_menuName);

            // The row view is set as its own tag.
            view.setTag(view);
        }



    }
}
