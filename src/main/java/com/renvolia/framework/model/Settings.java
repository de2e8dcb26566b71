/*
 * Wraps one SharedPreferences file and a single editor that load() creates; every set and delete
 * goes to that editor, and the getters see the change only after save() or saveAsync() writes it.
 * load() must be called before any other method, because both fields are null until then.
 */
package com.renvolia.framework.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept in the SharedPreferences file of the given name. Values set here are
 * written by save() (at once) or saveAsync() (in the background); a missing key reads as null,
 * false or 0.
 */
public class Settings {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public void load(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // One editor is kept for the object's whole life, so changes made between saves are
        // batched and written together.
        editor = preferences.edit();
    }

    public void set(String key, String value) {
        editor.putString(key, value);
    }

    public void set(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void set(String key, int value) {
        editor.putInt(key, value);
    }

    public void set(String key, long value) {
        editor.putLong(key, value);
    }

    public void delete(String key) {
        editor.remove(key);
    }

    /**
     * commit() writes synchronously and reports whether the write succeeded, while apply() in
     * saveAsync returns at once with no result.
     */
    public boolean save() {
        return editor.commit();
    }

    public void saveAsync() {
        editor.apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }
}
