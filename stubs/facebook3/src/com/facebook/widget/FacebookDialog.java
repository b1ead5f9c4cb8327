// Stand-in for the Facebook Android SDK 3.x class com.facebook.widget.FacebookDialog (sharing, an outside
// service; the served 4.x SDK no longer has it). Only its Callback type is used: what
// UiLifecycleHelper.onActivityResult hands dialog results to. No dialog is ever opened, so it is told nothing.
package com.facebook.widget;

public class FacebookDialog {

    public interface Callback {
    }
}
