// Stand-in for Google Play services Places (com.google.android.gms.location.places.Place), a device location
// service no longer served: a place the user picked, as PlacePicker.getPlace reads it from the picker's result.
package com.google.android.gms.location.places;

public interface Place {

    CharSequence getName();

    CharSequence getAddress();
}
