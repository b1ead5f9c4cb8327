package com.lanlelio.android.older.pinyou

import com.amap.api.location.AMapLocation
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.LanlelioApp
import com.lanlelio.android.older.money.olderRequest
import com.lanlelio.android.older.more.cacheCountries
import com.lanlelio.stub.LegacyPinyouApi
import org.junit.Before
import org.robolectric.shadows.ShadowToast

/** What the tests of the older group-shipping screens share: the app's country and location start unknown. */
abstract class PinyouTestSupport : AppTestSupport() {
    @Before
    fun noCountryYet() {
        LanlelioApp.countryCode = null
        LanlelioApp.location = null
    }
}

/** The seeded groups: bob's open New York group (alice joined, eleven chat messages) and his announced one (carol follows). */
const val OPEN_GROUP = "6f1c1b7e-0a52-4c39-9a4e-2d1f6a1b0101"
const val ANNOUNCED_GROUP = "6f1c1b7e-0a52-4c39-9a4e-2d1f6a1b0102"

/** The device in New York, as the location client reports it (LocationHelper keeps it in LanlelioApp.location). */
fun newYork(): AMapLocation = AMapLocation("gps").apply {
    latitude = 40.7306
    longitude = -73.9866
    country = "United States"
    city = "New York"
}

/** The device in Sydney. */
fun sydney(): AMapLocation = AMapLocation("gps").apply {
    latitude = -33.8688
    longitude = 151.2093
    country = "Australia"
    city = "Sydney"
}

/**
 * The device located at [location] after the older main screen cached the country list: LocationHelper
 * keeps the location and sets the group-shipping country the older screens send from them.
 */
fun AppTestSupport.locatedAt(location: AMapLocation) {
    cacheCountries()
    LanlelioApp.locationHelper!!.onLocationChanged(location)
}

/** The device in New York, so the group-shipping country is "US". */
fun AppTestSupport.inUnitedStates() = locatedAt(newYork())

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** A group as the stand-in holds it. */
fun AppTestSupport.group(groupId: String) = LegacyPinyouApi.groups(server).single { it["GroupId"].asString == groupId }

/** Carol joins the open group with her product at the warehouse, paying its freight (as the pay screen does). */
fun AppTestSupport.carolJoins() {
    server.user("carol").balance = 100.0
    olderRequest("Pinyou/SubmitShipOrder", "GroupId" to OPEN_GROUP, "UserProductIds" to "[\"O9007-0\"]", "Consignee" to "Carol White",
        "Telephone" to "7700900003", "Remark" to "", "payPassword" to "654321")
}
