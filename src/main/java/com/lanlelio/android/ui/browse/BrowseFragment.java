package com.lanlelio.android.ui.browse;

import com.lanlelio.android.mvp.ui.fragment.CategoryFragment;

/** The main tabs' "Browse" tab: the current app's page of the shop sites to browse. */
public class BrowseFragment extends CategoryFragment {
}
