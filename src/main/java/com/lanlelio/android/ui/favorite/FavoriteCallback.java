package com.lanlelio.android.ui.favorite;

/**
 * The favourites screen as its lists see it: a tap on a list's error view (onRetry), and the end
 * of the refreshing of the list on show.
 */
interface FavoriteCallback extends EmptyPullToRefreshListView.ErrorClickListener {
	void stopRefreshing();
}
