package com.lanlelio.android.service

import android.app.IntentService
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import com.lanlelio.android.R
import java.io.IOException
import java.util.Locale

/**
 * Asynchronously handles an intent using a worker thread. Receives the ResultReceiver with its
 * intent, then downloads and parses the geocode address for the user provided location.
 */
class FetchAddressIntentService :
        IntentService("FetchAddress") {

    private val TAG = "FetchAddressService"

    private var receiver: ResultReceiver? = null

    override fun onHandleIntent(intent: Intent?) {
        // Stays empty unless a step fails. The isEmpty check below relies on this to tell a caught
        // Geocoder exception apart from a lookup that simply found nothing.
        var errorMessage = ""

        // Find a receiver to pass the address to in the params included in the intent.
        // If no receiver is found, an error message is logged, and the service will not
        // finish the request.
        receiver = intent?.getParcelableExtra("com.lanlelio.android.RECEIVER")
        // With no receiver there is nowhere to send a result, so the request ends here and nothing
        // is delivered.
        if (intent == null || receiver == null) {
            errorMessage = "No receiver received. There is nowhere to send the results."
            Log.wtf(TAG, errorMessage)
            return
        }

        val location = intent.getParcelableExtra<Location>("com.lanlelio.android.LOCATION_DATA_EXTRA")
        if (location == null) {
            errorMessage = getString(R.string.no_location_data_provided).also { Log.wtf(TAG, it) }

            // Result code 1 reports failure to the receiver, and 0 reports success.
            deliverResultToReceiver(1, errorMessage)
            return
        }

        // Errors could still arise from using the Geocoder (for example, if there is no
        // connectivity, or if the Geocoder is given illegal location data). Or, the Geocoder may
        // not have found any addresses to return. Always store the result message that is
        // returned.
        var addresses = emptyList<Address>()

        // Address lines come back formatted for the device's default locale.
        val geocoder = Geocoder(this, Locale.getDefault())

        // Only one result is requested. A caught exception leaves addresses empty, so the failure
        // branch below always runs after it.
        try {
            addresses = geocoder.getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
            ) ?: emptyList()
        } catch (ioException: IOException) {
            errorMessage = getString(R.string.service_not_available)
            Log.e(TAG, errorMessage, ioException)
        } catch (illegalArgumentException: IllegalArgumentException) {
            errorMessage = getString(R.string.invalid_lat_long_used)
            Log.e(TAG, "$errorMessage. " + "Latitude = ${location.latitude} " + ", Longitude = ${location.longitude}", illegalArgumentException)
        }

        // Handle case where no geocoder results were found.
        if (addresses.isEmpty()) {
            // Keep a message already set by a caught exception. The not-found text is used only
            // when nothing threw.
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found).also { Log.e(TAG, it) }
            }
            deliverResultToReceiver(1, errorMessage)
        } else {
            // Only the first match is used.
            addresses[0].let { address ->
                // Fetch the address lines using getAddressLine, join them with line breaks,
                // and send them to the receiver.
                val addressFragments = with(address) {
                    (0..maxAddressLineIndex).map { getAddressLine(it) }
                }

                Log.i(TAG, getString(R.string.address_found))
                deliverResultToReceiver(
                        0,
                        addressFragments.joinToString(separator = "\n")
                )
            }
        }
    }

    /**
     * Sends a resultCode and message to the receiver if one is available.
     */
    private fun deliverResultToReceiver(resultCode: Int, message: String) {
        val bundle = Bundle().apply { putString("com.lanlelio.android.RESULT_DATA_KEY", message) }
        // Nothing is sent if the receiver was never set.
        receiver?.send(resultCode, bundle)
    }
}
