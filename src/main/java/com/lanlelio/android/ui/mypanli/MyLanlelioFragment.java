package com.lanlelio.android.ui.mypanli;

import com.lanlelio.android.mvp.ui.fragment.MineFragment;

/** The main tabs' "My Lanlelio" tab: the current app's account page. */
public class MyLanlelioFragment extends MineFragment {

    /** The source name of the screens opened from this tab. */
    public static final String SOURCE = "MyLanlelioFragment";
}
