// Stand-in for Google Play services Places (com.google.android.gms.location.places.ui.PlacePicker), a device
// location picker no longer served. IntentBuilder.build() makes an Intent for the picker screen (action
// ACTION_PICK_PLACE), which this stand-in does not provide: on a device nothing answers it (starting it throws
// ActivityNotFoundException). A picker's result Intent carries the picked place as the string extras
// EXTRA_NAME, EXTRA_ADDRESS and EXTRA_ATTRIBUTIONS, which getPlace / getAttributions read.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlacePicker {

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_NAME = "com.google.android.gms.location.places.ui.EXTRA_NAME";
    public static final String EXTRA_ADDRESS = "com.google.android.gms.location.places.ui.EXTRA_ADDRESS";
    public static final String EXTRA_ATTRIBUTIONS = "com.google.android.gms.location.places.ui.EXTRA_ATTRIBUTIONS";

    public static Place getPlace(Intent intent, Context context) {
        final CharSequence name = intent.getCharSequenceExtra(EXTRA_NAME);
        final CharSequence address = intent.getCharSequenceExtra(EXTRA_ADDRESS);
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }
        };
    }

    public static String getAttributions(Intent intent) {
        return intent.getStringExtra(EXTRA_ATTRIBUTIONS);
    }

    public static class IntentBuilder {

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
