package com.lanlelio.android.util.task;

import com.lanlelio.android.model.CountryInfo;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UserManager;

import java.util.List;

/**
 * Writes the country list to the "CountryList" cache off the main thread (run it on a Thread).
 * An empty or missing list leaves the cache as it is.
 */
public class CountryCacheTask implements Runnable {

    private final List<CountryInfo> countries;

    public CountryCacheTask(List<CountryInfo> countries) {
        this.countries = countries;
    }

    @Override
    public void run() {
        if (!ListUtils.isEmpty(countries)) {
            UserManager.putCache("CountryList", countries, false);
        }
    }
}
