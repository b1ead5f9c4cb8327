// Stand-in for the Facebook Android SDK 3.x class com.facebook.UiLifecycleHelper (sign-in, an outside service;
// the served 4.x SDK no longer has it). It ties a Facebook session to an activity's lifecycle; the stand-in
// keeps no session, so every lifecycle call does nothing and onActivityResult reports nothing to the callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

    public UiLifecycleHelper(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
    }
}
