/*
 * Wraps the private preference file named by Const.SHARED_PREFERENCE_NAME with typed getters and
 * setters for the rate flag, policy acceptance, a bug-report id and a language code. Each instance
 * opens the file in its constructor. Each setter writes one key, and each getter falls back to a
 * default when its key has never been written.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    Context context;
    SharedPreferences sharedPreferences;

    public PreferenceUtil(Context context) {
        this.context = context;

        sharedPreferences = context.getSharedPreferences(Const.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void putRate(boolean flag) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Const.PREFERENCE_RATE, flag);
        editor.apply();
    }

    public boolean getRate() {
        return sharedPreferences.getBoolean(Const.PREFERENCE_RATE, false);
    }

    public void putPolicyAccept(boolean flag) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Const.PREFERENCE_AGREE_POLICY, flag);
        editor.apply();
    }

    public boolean getPolicyAccept() {
        return sharedPreferences.getBoolean(Const.PREFERENCE_AGREE_POLICY, false);
    }

    public void putReportBugID(int id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Const.PREFERENCE_REPORT_BUG_ID, id);
        editor.apply();
    }

    public int getReportBugID() {
        // Defaults to 1, not 0, when no id has been stored.
        return sharedPreferences.getInt(Const.PREFERENCE_REPORT_BUG_ID, 1);
    }

    public String getLanguageCode() {
        // Returns an empty string until setLanguageCode has stored a value.
        return sharedPreferences.getString("pref_selected_language", "");
    }

    public void setLanguageCode(String langCode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pref_selected_language", langCode);
        // Uses commit, which writes synchronously, unlike the other setters, which use apply and
        // write in the background.
        editor.commit();
    }
}
