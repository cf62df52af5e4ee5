/*
 * Works like the background adapter but inflates row_stickers_select: it shows drawable resource
 * ids as image rows and sends the clicked row's view and position to the registered
 * MenuItemClickLister. Lists are loaded whole with addData or edited with add and remove, each
 * followed by the matching notify call.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.army.dress.photo.commando.photo.editor.R;

import java.util.ArrayList;

public class SelectStickersListAdapter extends RecyclerView.Adapter<SelectStickersListAdapter.ViewHolder> {
    /**
     * Each entry is a drawable resource id; duplicates are allowed and each one shows as its own
     * row.
     */
    private ArrayList<Integer> mItemList;
    private Activity mContext;
    private MenuItemClickLister clickListener;


    public void add(int position, Integer item) {
        mItemList.add(position, item);
        notifyItemInserted(position);
    }


    /**
     * With duplicates only the first equal id is removed; an id not in the list gives index -1,
     * and remove then throws.
     */
    public void remove(Integer item) {
        int position = mItemList.indexOf(item);
        mItemList.remove(position);
        notifyItemRemoved(position);
    }


    public SelectStickersListAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mItemList = new ArrayList<>();

    }


    /**
     * Clears first, so handing in the adapter's own list leaves it empty.
     */
    public void addData(ArrayList<Integer> arraylist) {
        mItemList.clear();
        mItemList.addAll(arraylist);
        notifyDataSetChanged();
    }

    @Override
    public SelectStickersListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stickers_select, parent, false);
        return new SelectStickersListAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final SelectStickersListAdapter.ViewHolder holder, final int position) {
        // The image view field keeps the name iv_background and reads the same view id as the
        // background rows.
        holder.iv_background.setImageResource(mItemList.get(position));
        holder.lin_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClickListener must be called before the first click; the position is read
                // from the holder then, so a row moved by add or remove reports where it is now.
                clickListener.onMenuListClick(v, holder.getAdapterPosition());
            }
        });


    }


    @Override
    public int getItemCount() {
        return mItemList.size();
    }


    public void setClickListener(MenuItemClickLister itemClickListener) {
        this.clickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_background;

        LinearLayout lin_root;

        ViewHolder(View view) {
            super(view);

            lin_root = view.findViewById(R.id.lin_root);
            iv_background = view.findViewById(R.id.iv_background);

            // The row view is set as its own tag.
            view.setTag(view);
        }


    }
}
