/*
 * Robolectric tests of ActivityCheckLeader, the form for applying as a group head. open sets the
 * location and, when given, passes an earlier refusal under "KEY_ISREFUSE". resultShown returns
 * the result page's KEY_TYPE only when the started activity is ActivityNormalSuccess. The tests
 * send a first application with a photo from the album, amend an application after a refusal, fail
 * without a photo, and check the required fields and the permission request. Each test reads the
 * stored head back through LegacyPinyouApi.
 */
package com.lanlelio.android.older.pinyou

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.lanlelio.android.R
import com.lanlelio.android.model.CheckGroupTitleResult
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.older.money.type
import com.lanlelio.android.ui.home.piecepost.checkleader.ActivityCheckLeader
import com.lanlelio.stub.LegacyPinyouApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class CheckLeaderTest : PinyouTestSupport() {

    private fun open(refusal: CheckGroupTitleResult? = null): ActivityCheckLeader {
        inUnitedStates()
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityCheckLeader::class.java)
        refusal?.let { intent.putExtra("KEY_ISREFUSE", it) } // the result page's "修改团长信息" passes the refusal
        return Robolectric.buildActivity(ActivityCheckLeader::class.java, intent).setup().get()
    }

    /** The result page the screen opened: its type. */
    private fun resultShown(ac: Activity) = shadowOf(ac).nextStartedActivity?.takeIf {
        // Any other started activity, or none, gives null, so the waits on "SUCCESS" keep going.
        it.component?.className == "com.lanlelio.android.ui.home.piecepost.ActivityNormalSuccess"
    }?.getStringExtra("KEY_TYPE")

    @Test
    fun aFirstApplicationIsSentWithItsPhoto() {
        logInOlder("alice")
        val ac = open()
        // The location, area code and email are filled in before anything is typed.
        assertEquals("United States,New York", ac.textOf(R.id.check_groupleader_location))
        assertEquals("(1)", ac.textOf(R.id.edit_checkgroup_areacode))
        assertEquals("alice@shop.example", ac.textOf(R.id.edit_checkgroup_email))

        // The permissions are granted first, so the photo tap opens the source dialog rather than
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ac.tap(R.id.btn_add_photo)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1) // from the album
        // The album pick is started for a result; its intent is used below to deliver the answer.
        val pick = shadowOf(ac).nextStartedActivityForResult
        val photo = Uri.parse("content://media/external/images/media/7")
        // A 40 by 60 PNG is encoded in memory, so the screen reads real image bytes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The content resolver answers the photo's URI with those PNG bytes.
        shadowOf(ac.contentResolver).registerInputStream(photo, ByteArrayInputStream(png.toByteArray()))
        // Delivers the pick's result with the photo's URI, as if the user had chosen it.
        shadowOf(ac).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))

        ac.type(R.id.edit_checkgroup_name, "Alice Li")
        ac.type(R.id.edit_checkgroup_phonenum, "2025550101")
        ac.type(R.id.edit_checkgroup_reason, "I know many buyers here")
        ac.tap(R.id.btn_bottom_normal)
        idleUntil("the result page") { resultShown(ac) == "SUCCESS" }
        val head = LegacyPinyouApi.head(server, "alice")!!
        // PhoneNumber joins the area code to the typed number, and a new application is stored
        // with State "0".
        assertEquals(listOf("0", "Alice Li", "(1)2025550101", "alice@shop.example", "I know many buyers here", "US", "United States,New York"),
            listOf("State", "RealName", "PhoneNumber", "Email", "Reasons", "CountryCode", "PositionInfo").map { head[it].asString })
        // The stored ImageInfo must name an upload that holds bytes.
        assertTrue(LegacyPinyouApi.upload(server, head["ImageInfo"].asString)!!.isNotEmpty())
    }

    @Test
    fun anApplicationAfterARefusalIsAmended() {
        logInOlder("carol")
        // Condition "6" with a message stands for the refusal the result page passes on.
        val ac = open(CheckGroupTitleResult().apply { condition = "6"; message = "照片不清晰" })
        assertEquals(View.VISIBLE, ac.findViewById<View>(R.id.check_groupleader_refusereason).visibility)
        // The refusal is shown as its state and reason before anything loads.
        assertEquals("审核状态：审核拒绝\t\t\t原因：照片不清晰", ac.textOf(R.id.check_groupleader_refusereason))
        // The earlier application is loaded from the server, so its name and phone appear only
        // after the wait.
        idleUntil("the earlier application") { ac.textOf(R.id.edit_checkgroup_name) == "Carol White" }
        assertEquals("7700900003", ac.textOf(R.id.edit_checkgroup_phonenum))
        ac.type(R.id.edit_checkgroup_reason, "A clear photo this time")
        ac.tap(R.id.btn_bottom_normal)
        idleUntil("the result page") { resultShown(ac) == "SUCCESS" }
        val head = LegacyPinyouApi.head(server, "carol")!!
        // The amended application is stored again with State "0", the new reason and the loaded
        // phone.
        assertEquals(listOf("0", "A clear photo this time", "(1)7700900003"), listOf("State", "Reasons", "PhoneNumber").map { head[it].asString })
        // The refusal's Message is gone from the stored head.
        assertNull(head["Message"])
    }

    @Test
    fun aFirstApplicationWithoutAPhotoFailsAndMayBeSentAgain() {
        logInOlder("alice")
        val ac = open()
        ac.type(R.id.edit_checkgroup_name, "Alice Li")
        ac.type(R.id.edit_checkgroup_phonenum, "2025550101")
        ac.tap(R.id.btn_bottom_normal) // no photo chosen: the upload fails
        // The failure is a toast; the submit stays clickable and nothing is stored.
        idleUntil("the failure") { lastToast() == "失败" }
        assertTrue(ac.findViewById<View>(R.id.btn_bottom_normal).isClickable)
        assertNull(LegacyPinyouApi.head(server, "alice"))
    }

    @Test
    fun theNamePhoneAndEmailAreNeeded() {
        logInOlder("alice")
        val ac = open()
        ac.type(R.id.edit_checkgroup_name, "Alice Li")
        ac.tap(R.id.btn_bottom_normal)
        // With only the name typed, the submit is refused at once.
        assertEquals("请填写完整", lastToast())
        ac.tap(R.id.btn_add_photo) // no camera or storage yet: the device asks for them first
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(ac).lastRequestedPermission.requestedPermissions.toList())
        // No head is stored for alice after the refused submit.
        assertNull(LegacyPinyouApi.head(server, "alice"))
    }
}
