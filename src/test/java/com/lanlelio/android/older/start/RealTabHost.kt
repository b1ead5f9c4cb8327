package com.lanlelio.android.older.start

import android.widget.TabHost
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * Robolectric's own TabHost shadows keep the tabs to themselves and never put their indicators in
 * the tab widget; with these (named in robolectric.properties) TabHost and its tab specs run as on a
 * device, for the older main tabs (FragmentTabActivity), which reach their tabs through the widget.
 */
@Implements(TabHost::class)
class RealTabHost : ShadowViewGroup()

@Implements(TabHost.TabSpec::class)
class RealTabSpec
