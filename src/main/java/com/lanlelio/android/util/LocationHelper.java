package com.lanlelio.android.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.model.CountryInfo;

import java.util.ArrayList;

/**
 * The device's location through AMap's location client. Each location found is kept in
 * {@link LanlelioApp#location}, its country's code (from the cached country list) in
 * {@link LanlelioApp#countryCode}, and handed to the listener.
 */
public class LocationHelper implements AMapLocationListener {

    public interface Listener {
        void onLocationChanged(AMapLocation location);
    }

    private final AMapLocationClient client;
    private final Listener listener;

    public LocationHelper(Context context, Listener listener) {
        this.listener = listener;
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(this);
    }

    public void startLocation() {
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
    }

    public void destroyLocation() {
        client.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            LanlelioApp.location = location;
            LanlelioApp.countryCode = UiUtils.getCountryCode(location.getCountry(),
                    (ArrayList<CountryInfo>) UserManager.getCache("CountryList", false));
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
