/*
 * Robolectric tests of the language list adapter. Each row binds a Language's name, flag and radio
 * state, a tap on a row moves the one selection to that Language, and getSelectedItem returns the
 * selected Language or null. Rows are created and bound by hand against the adapter's list, so the
 * selection flags on the Language objects carry the state between rebinds.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.FrameLayout;

import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.model.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built per test instance, and JUnit makes a new instance for each test, so selection flags
     * set in one test do not leak into another.
     */
    private final List<Language> languages = Arrays.asList(
            new Language("English", "en", R.drawable.ic_language_english),
            new Language("Spanish", "es", R.drawable.ic_spain__flag),
            new Language("French", "fr", R.drawable.ic_france));
    private final LanguageSelectionAdapter adapter = new LanguageSelectionAdapter(app, languages);

    private LanguageSelectionAdapter.ViewHolder bound(int position) {
        // The FrameLayout is only a parent to inflate against; view type 0 is passed as the rows
        // have one kind.
        LanguageSelectionAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        // Binding also attaches the row's click handling that the tap below triggers.
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void tapSelectsThatRowAlone() {
        // English starts selected, so the test also shows that a tap clears the old choice.
        languages.get(0).setSelected(true);
        LanguageSelectionAdapter.ViewHolder french = bound(2);
        assertEquals("French", french.tv_language_name.getText().toString());
        // The shadow reports the resource id the flag drawable was loaded from.
        assertEquals(R.drawable.ic_france, shadowOf(french.iv_flag.getDrawable()).getCreatedFromResId());
        assertFalse(french.rb_selected.isChecked());

        french.itemView.performClick();

        assertSame(languages.get(2), adapter.getSelectedItem());
        assertFalse(languages.get(0).isSelected());
        // Rebinding row 0 reflects its cleared flag, and row 2 now shows checked.
        assertFalse(bound(0).rb_selected.isChecked());
        assertTrue(bound(2).rb_selected.isChecked());
    }

    @Test
    public void noSelectedLanguageGivesNull() {
        // No Language is marked selected here, so the adapter finds none.
        assertNull(adapter.getSelectedItem());
    }
}
