// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.Unicorn), an outside chat service.
// Nothing connects anywhere: the service always reports itself available; openServiceActivity opens no chat
// screen but shows a Toast naming the consult (title and source title) so the action can be seen;
// setUserInfo keeps the user info and answers onSuccess(null) at once; logout drops it.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {

    private static YSFUserInfo userInfo;

    public static boolean isServiceAvailable() {
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        String text = source != null && source.title != null && !source.title.isEmpty() ? title + ": " + source.title : title;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public static void logout() {
        userInfo = null;
    }
}
