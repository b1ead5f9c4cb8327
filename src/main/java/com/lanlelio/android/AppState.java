package com.lanlelio.android;

/**
 * Process-wide flags of the older screens, each written and read by the screens named.
 */
public class AppState {
    /** BaseActivityShipDetail: a ship id was copied from the app. */
    public static boolean copiedFromApp;
    /** ActivityOrderDetail: an id was copied to the clipboard. */
    public static boolean copiedToClipboard;
    /** NewAddressListActivity: the address chosen in the list. */
    public static int currentAddressId;
    /** FragmentTabActivity: the tab shown. */
    public static int currentTabIndex;
    /** How the login screen was reached; 4 is from the main tabs (ActivityLoginOrRegister). */
    public static int entryType;
    /** ProductActivity: a product page was shown. */
    public static boolean isProductPageShown;
    /** NewOrderWayActivity: the checked delivery way. */
    public static int mCheckID;
    /** FragmentTabActivity: a shared text is waiting for its dialog. */
    public static boolean pendingShareDialog;
    /** FragmentTabActivity: a text was shared into the app. */
    public static boolean shareTextReceived;
    /** ProductActivity: the unknown-product tip is shown until its "know" button is tapped. */
    public static boolean showUnknownTip = true;
    /** ActivityAddSelfProduct: the self-product reminder service was (re)started. */
    public static boolean startServiceFlag;
}
