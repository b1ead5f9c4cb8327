/*
 * Text search bar for the community screens: it inflates its own layout into itself, then hands
 * the field's text to a LanlelioTitleBar.SearchListener when the keyboard's search action or the
 * magnifier icon is used. The three child views are looked up once at construction. None of them
 * reacts until bindListeners (or setSearchListener) has run, and calling it again replaces the
 * listener and all three handlers.
 */
package com.lanlelio.android.ui.community.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.widget.titlebar.LanlelioTitleBar;

/**
 * Search bar for the community section. It inflates its own layout and passes non-empty keywords
 * to a LanlelioTitleBar.SearchListener.
 */
public class CommuSearchBar extends RelativeLayout {

    /**
     * Null until bindListeners runs; until then performSearch drops every keyword.
     */
    private LanlelioTitleBar.SearchListener searchListener;

    private EditText searchField;

    private ImageView deleteIcon;

    private ImageView magnifierIcon;

    public CommuSearchBar(Context context) {
        super(context);
        initViews();
    }

    public CommuSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommuSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_community_searchtitle, this);
        this.searchField = (EditText) findViewById(R.id.title_search);
        this.magnifierIcon = (ImageView) findViewById(R.id.search_magnifier);
        this.deleteIcon = (ImageView) findViewById(R.id.img_delete);
    }

    public void setSearchListener(LanlelioTitleBar.SearchListener searchListener) {
        this.bindListeners(searchListener);
    }

    public void bindListeners(final LanlelioTitleBar.SearchListener searchListener) {
        this.searchListener = searchListener;
        this.searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for IME_ACTION_SEARCH, so other editor actions keep their
                // default handling.
                boolean handled = false;
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(searchField.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
        this.magnifierIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch(searchField.getText().toString());
            }
        });
        this.deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field does not call performSearch, so the listener is not told
                // about the empty text.
                searchField.setText("");
            }
        });
    }

    public void performSearch(String keyword) {
        // The text is not trimmed: an empty field is dropped, but a single space has length 1 and
        // is passed on.
        if(keyword.length() > 0) {
            if(searchListener != null) {
                if(searchListener.onSearch(keyword)) {
                }
            }
        }
    }
}
