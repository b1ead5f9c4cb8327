/*
 * Keeps each search type's history in the shared CacheManager. The key is built from the type and
 * the current user's id, so each user on a device keeps separate lists. search starts the results
 * screen with the type and word as extras. Every method is static and uses the one cache instance.
 */
package com.lanlelio.android.ui.community.search;

import android.app.Activity;
import android.content.Intent;

import com.lanlelio.android.net.cache.CacheManager;
import com.lanlelio.android.util.UserManager;

import java.util.List;

/**
 * The community search's history, one list per type ("Post", "Person", "Topic") and user, newest
 * first, and the search itself: the results screen for a type and word.
 */
public class SearchRepository {
	public static CacheManager cache = CacheManager.getInstance();

	/**
	 * E.g. type "Post" for user 42 gives "CommunityPost_42". The id is read on every call, so a
	 * change of user switches lists.
	 */
	static String key(String type) {
		return "Community" + type + "_" + UserManager.getUserId();
	}

	public static void addPostHistory(String word) {
		cache.addSearchHistory(key("Post"), word);
	}

	public static void addPersonHistory(String word) {
		cache.addSearchHistory(key("Person"), word);
	}

	public static void addTopicHistory(String word) {
		cache.addSearchHistory(key("Topic"), word);
	}

	public static List<String> getPostHistory() {
		return getHistory("Post");
	}

	public static List<String> getPersonHistory() {
		return getHistory("Person");
	}

	public static List<String> getTopicHistory() {
		return getHistory("Topic");
	}

	static List<String> getHistory(String type) {
		return cache.getSearchHistory(key(type), null);
	}

	static void clearHistory(String type) {
		cache.clearSearchHistory(key(type));
	}

	/**
	 * The results screen receives the extras "Search_Type" and "Search_Word". This method does not
	 * add the word to the history.
	 */
	public static void search(Activity activity, String type, String word) {
		Intent intent = new Intent(activity, ActivityCommuSearchResult.class);
		intent.putExtra("Search_Type", type);
		intent.putExtra("Search_Word", word);
		activity.startActivity(intent);
	}
}
