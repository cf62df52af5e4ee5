/*
 * Holds one language option, with a display name, a code and a resource id that are fixed at
 * construction, plus a selected flag that starts false and is the only state that changes
 * afterwards.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.model;

public class Language {
    private final String languageName;
    private final String languageCode;
    private final int languageResourceId;
    private boolean isSelected;

    public Language(String languageName, String languageCode, int languageResourceId) {
        this.languageName = languageName;
        this.languageCode = languageCode;
        this.languageResourceId = languageResourceId;
        this.isSelected = false;
    }

    public String getLanguageName() {
        return languageName;
    }

    public int getLanguageResourceId() {
        return languageResourceId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
