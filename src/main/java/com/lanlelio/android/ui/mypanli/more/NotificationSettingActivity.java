/*
 * Lets the user switch three notification types on or off and saves the choice when the screen is
 * left. Settings come from the GetUserConfig cache, or from config/userConfig when nothing is
 * cached, and applyConfig maps types 2, 3 and 5 onto the three check boxes. onPause writes the box
 * states back into the same userConfig tags and sends config/updateUserConfig only if something
 * changed. A confirmed save re-caches the config and finishes the screen.
 */
package com.lanlelio.android.ui.mypanli.more;

import android.os.Bundle;
import android.widget.CheckBox;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.NotificationTag;
import com.lanlelio.android.model.UserConfig;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.util.HashMap;
import java.util.List;

public class NotificationSettingActivity extends BaseActivity implements RequestManager.ResponseListener{
    /**
     * Holds whichever request was built last; both the load and the save reuse this field.
     */
    private ApiRequest request;
    private RequestManager requestManager;
    private CheckBox arriveBox;
    private CheckBox readyShipBox;
    private CheckBox groupBox;
    /**
     * Shared by load and save; onPause edits its notification tags in place before serializing it.
     */
    private UserConfig userConfig;
    /**
     * Never reset once set, so any later pause sends the update again even without new edits.
     */
    private boolean changed = false;
    

    /**
     * Types other than 2, 3 and 5 are ignored. A type missing from the list leaves its box in its
     * layout state.
     */
    private void applyConfig(UserConfig config) {
        List<NotificationTag> notifications = config.getNotifications();
        for (NotificationTag notificationTag : notifications) {
            if (notificationTag.getType().equals("2")) {
                arriveBox.setChecked(notificationTag.Enable);
            } else if (notificationTag.getType().equals("3")) {
                readyShipBox.setChecked(notificationTag.Enable);
            } else if (notificationTag.getType().equals("5")) {
                groupBox.setChecked(notificationTag.Enable);
            }
        }
    }

    private void bindViews() {
        arriveBox = (CheckBox) findViewById(R.id.msgsetting_arrive_box);
        readyShipBox = (CheckBox) findViewById(R.id.msgsetting_areadyship_box);
        groupBox = (CheckBox) findViewById(R.id.msgsetting_group_box);
    }

    private void requestConfig() {
        request = new ApiRequest("config/userConfig");
        request.setTag("config/userConfig");
        request.setPath("config/userConfig");
        request.setNeedLogin(true);
        requestManager.send(request);
    }

    @Override
    public void onResponse(ApiRequest request) {
        String apiName = request.getTag();
        if (apiName.equals("config/userConfig")) {
            // get userconfig successfully
            if (request.isSuccess()) {
                userConfig = (UserConfig) JsonUtils.fromJson(request.getResult(), new TypeToken<UserConfig>() {
                }.getType());
                applyConfig(userConfig);
                // Cached under GetUserConfig, so the next visit reads the cache instead of calling
                // the server.
                UserManager.putCache("GetUserConfig",userConfig,true);
            }
        } else if (apiName.equals("config/updateUserConfig")) {
            int codeTag = request.getStatus().getCode();
            switch (codeTag) {
                case 1: // success
                    // Status 1 still needs a true body before the toast, cache write and finish
                    // happen; a false body does nothing.
                    boolean success = (boolean) JsonUtils.fromJson(request.getResult(), new TypeToken<Boolean>() {
                    }.getType());
                    if(success){
                        UiUtils.showToast(R.string.shoppingcart_change_success);
                        UserManager.putCache("GetUserConfig",userConfig, true);
                        finish();
                    }
                    break;
                case 2:
                    UiUtils.showToast(R.string.shoppingcart_change_failed);
                    break;
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_notifisetting, true);
        this.setTitleText((CharSequence) this.getString(R.string.text_title_msgsetting));
        this.bindViews();
        requestManager = new RequestManager(this, this, this.getRequestTag());
        
        // A cached config takes priority; the server is asked only when no cache entry exists.
        userConfig = (UserConfig) UserManager.getCache("GetUserConfig", true);
        if(userConfig != null){
            applyConfig(userConfig);
        }else{
            requestConfig();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserConfig config = userConfig;
        List<NotificationTag> notifications = config == null ? null : config.getNotifications();
        if (!ListUtils.isEmpty(notifications)) {
            for (NotificationTag notificationTag : notifications) {
                if (notificationTag.getType().equals("2")) {
                    if (notificationTag.Enable != arriveBox.isChecked()) {
                        changed = true;
                        notificationTag.setEnable(arriveBox.isChecked());
                    }
                } else if (notificationTag.getType().equals("3")) {
                    if (notificationTag.Enable != readyShipBox.isChecked()) {
                        changed = true;
                        notificationTag.setEnable(readyShipBox.isChecked());
                    }
                } else if (notificationTag.getType().equals("5")) {
                    if (notificationTag.Enable != groupBox.isChecked()) {
                        changed = true;
                        notificationTag.setEnable(groupBox.isChecked());
                    }
                }
            }
        }

        if (changed) {
            HashMap<String, String> userConfigMap = new HashMap<String, String>();
            userConfigMap.put("UserConfig", JsonUtils.toJson(config));
            request = new ApiRequest("config/updateUserConfig");
            request.setTag("config/updateUserConfig");
            request.setPath("config/updateUserConfig");
            request.setParams(userConfigMap);
            request.setNeedLogin(true);
            requestManager.send(request);
            userConfig = config;
        } else {
            // Also shown when no config has loaded yet, since there are then no tags to compare.
            UiUtils.showToast(R.string.text_setting_nochange);
        }
    }
}
