package com.mukesh.tinydb;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Stand-in for TinyDB (com.mukesh.tinydb), which the registry does not serve. Written from the
 * app's callers: lists of objects kept as a JSON array (Gson) under a key in the app's default
 * shared preferences, and read back as objects of the given class.
 */
public class TinyDB {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
    }

    /** Each element read back as an objClass; an empty list when nothing is stored under key. */
    public ArrayList<Object> getListObject(String key, Class<?> objClass) {
        ArrayList<Object> objects = new ArrayList<>();
        String json = preferences.getString(key, null);
        if (json != null) {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                objects.add(gson.fromJson(element, objClass));
            }
        }
        return objects;
    }

    public void putListObject(String key, ArrayList<Object> objArray) {
        JsonArray array = new JsonArray();
        for (Object obj : objArray) {
            array.add(gson.toJsonTree(obj));
        }
        preferences.edit().putString(key, array.toString()).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
