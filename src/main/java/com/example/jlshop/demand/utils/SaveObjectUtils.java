package com.example.jlshop.demand.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Saves objects as JSON in the SharedPreferences file of the given name and reads them back;
 * getObject returns null for a key never saved.
 */
public class SaveObjectUtils {
    private SharedPreferences sp;
    private Gson gson = new Gson();

    public SaveObjectUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setObject(String key, Object object) {
        sp.edit().putString(key, gson.toJson(object)).apply();
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String json = sp.getString(key, null);
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
