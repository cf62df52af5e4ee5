/*
 * RecyclerView adapter for the language list. It keeps the caller's list itself, and the selection
 * lives in each Language's selected flag. A tap therefore changes the caller's objects, and
 * getSelectedItem reads them back. Binding shows each item's flag, name and selected state.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.model.Language;

import java.util.List;

/**
 * Language rows with flag, name and selection mark; a tap selects that row alone.
 */
public class LanguageSelectionAdapter extends RecyclerView.Adapter<LanguageSelectionAdapter.ViewHolder> {
    private final Context context;
    /**
     * Shared with the caller, so the caller sees the selection without asking the adapter.
     */
    private final List<Language> languageList;

    public LanguageSelectionAdapter(Context context, List<Language> languageList) {
        this.context = context;
        this.languageList = languageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_language, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Language language = languageList.get(position);
        holder.iv_flag.setImageResource(language.getLanguageResourceId());
        holder.tv_language_name.setText(language.getLanguageName());
        holder.rb_selected.setChecked(language.isSelected());
        // The listener captures this row's Language, so a recycled holder gets a fresh listener on
        // each bind.
        holder.lin_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every item first leaves exactly one selected after a tap, even if
                // several started selected.
                for (Language other : languageList) {
                    other.setSelected(false);
                }
                language.setSelected(true);
                // Rebinds every row, so the radio button that was checked before is cleared as
                // well.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    /**
     * The selected Language, or null when none is.
     */
    public Language getSelectedItem() {
        // Returns the first selected item in list order; after any tap that is the only one.
        for (Language language : languageList) {
            if (language.isSelected()) {
                return language;
            }
        }
        return null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_root;
        ImageView iv_flag;
        TextView tv_language_name;
        RadioButton rb_selected;

        ViewHolder(View view) {
            super(view);
            lin_root = view.findViewById(R.id.lin_root);
            iv_flag = view.findViewById(R.id.iv_flag);
            tv_language_name = view.findViewById(R.id.tv_language_name);
            rb_selected = view.findViewById(R.id.rb_selected);
        }
    }
}
