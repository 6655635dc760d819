/*
 * Thin typed wrapper over one named private SharedPreferences file, keyed by string. Each put
 * opens its own editor and saves with apply(), so several puts are separate asynchronous writes,
 * while clear() uses commit(). Reads take a caller-chosen default for missing keys, except the
 * one-argument getString, which falls back to the empty string.
 */
package vpn.hit.vpnable.Custom.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    private SharedPreferences sharedPreferences;
    private Context context;

    /**
     * Android caches the SharedPreferences object per file name, so helpers built with the same
     * preferenceName share data and see each other's writes immediately.
     */
    public SharedPreferencesHelper(Context context, String preferenceName) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void putString(String preferenceKey, String preferenceValue) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceKey, preferenceValue);
        editor.apply();
    }

    public String getString(String preferenceKey) {
        return sharedPreferences.getString(preferenceKey, "");
    }

    public String getString(String preferenceKey, String def) {
        return sharedPreferences.getString(preferenceKey, def);
    }

    public void putBoolean(String preferenceKey, boolean preferenceValue) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(preferenceKey, preferenceValue);
        editor.apply();
    }

    /**
     * Autoboxed from the primitive result, so the returned Boolean is never null.
     */
    public Boolean getBoolean(String preferenceKey, boolean defaultValue) {
        return sharedPreferences.getBoolean(preferenceKey, defaultValue);
    }

    public void remove(String preferenceKey) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(preferenceKey);
        editor.apply();
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException, so each key
     * must always be written by the same put method.
     */
    public int getInt(String preferenceKey, int defaultValue) {
        return sharedPreferences.getInt(preferenceKey, defaultValue);
    }

    public void putInt(String preferenceKey, int preferenceValue) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(preferenceKey, preferenceValue);
        editor.apply();
    }

    public long getLong(String preferenceKey, long defaultValue) {
        return sharedPreferences.getLong(preferenceKey, defaultValue);
    }

    public void putLong(String preferenceKey, long preferenceValue) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(preferenceKey, preferenceValue);
        editor.apply();
    }

    public boolean contains(String preferenceKey) {
        return sharedPreferences.contains(preferenceKey);
    }

    public void clear() {
        // commit() writes synchronously on the calling thread, unlike apply() in the other
        // writers, so clear() blocks until the write finishes.
        sharedPreferences.edit().clear().commit();
    }


}
