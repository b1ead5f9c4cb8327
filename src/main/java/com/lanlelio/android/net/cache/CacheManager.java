package com.lanlelio.android.net.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlelio.android.utils.ContextUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The older screens' local cache: search histories, one per user name, newest first, in a
 * preferences file of their own.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences store() {
        return ContextUtil.getContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    /** Puts the word first in the user's history. */
    public void addSearchHistory(String user, String word) {
        ArrayList<String> words = getSearchHistory(user, null);
        words.remove(word);
        words.add(0, word);
        store().edit().putString(user, new JSONArray(words).toString()).apply();
    }

    /** The user's history, newest first; with a filter, only the words containing it. */
    public ArrayList<String> getSearchHistory(String user, String filter) {
        ArrayList<String> words = new ArrayList<String>();
        try {
            JSONArray stored = new JSONArray(store().getString(user, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                String word = stored.getString(i);
                if (filter == null || word.contains(filter)) {
                    words.add(word);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return words;
    }

    public void clearSearchHistory(String user) {
        store().edit().remove(user).apply();
    }

    /** Forgets every cached history. */
    public void clearAll() {
        store().edit().clear().apply();
    }
}
