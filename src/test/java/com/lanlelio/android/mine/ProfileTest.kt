/*
 * Walks the personal-info screen, reached from the settings list, through three changes: an avatar
 * picked from files, a new nickname, and a country chosen from a filterable list. Each change is
 * confirmed on the server, and the screen shows the saved values once it reloads. Results of the
 * pick intents are handed back by hand with receiveResult.
 */
package com.lanlelio.android.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.NewChooseCountryActivity
import com.lanlelio.android.mvp.ui.activity.SetAc
import com.lanlelio.android.mvp.ui.activity.UpdateUserInfoAc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTestSupport() {

    private fun openProfile(): UpdateUserInfoAc {
        val set = Robolectric.buildActivity(SetAc::class.java).setup().get()
        // rowOf lays the list out and returns null if no row reads that text, and !! then fails.
        set.rowOf(R.id.set_recylerview, "个人资料")!!.performClick()
        val profile = startNext(set, UpdateUserInfoAc::class.java)
        // The profile is ready when the username line shows alice.
        idleUntil("personal info") { profile.findViewById<TextView>(R.id.update_userinfo_tv_username).text.toString() == "alice" }
        return profile
    }

    private fun UpdateUserInfoAc.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun avatarNicknameAndCountryAreSaved() {
        logIn("alice")
        val profile = openProfile()
        assertEquals("Alice", profile.text(R.id.update_userinfo_tv_realname))
        assertEquals("China", profile.text(R.id.update_userinfo_tv_address))

        // avatar: chosen from the files
        profile.findViewById<View>(R.id.update_userinfo_iv_photo).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.photo_choose_dialog_pick).performClick()
        // The avatar dialog's pick option starts an ACTION_PICK intent for a result.
        val pick = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Writes a 40 by 40 solid red PNG to the cache dir, to be returned as the picked file.
        val photo = File(profile.cacheDir, "me.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idleUntil("avatar") { toastText() == "修改头像成功" }
        // the picture sent is kept and served at the address the upload answered
        val served = javax.imageio.ImageIO.read(java.net.URL(server.user("alice").avatarUrl))
        val middle = java.awt.Color(served.getRGB(served.width / 2, served.height / 2))
        assertTrue("$middle", middle.red > 200 && middle.green < 60 && middle.blue < 60)

        // nickname
        profile.findViewById<View>(R.id.update_userinfo_tv_realname).performClick()
        val nameDialog = ShadowDialog.getLatestDialog()
        nameDialog.findViewById<EditText>(R.id.dialog_ed_realname).setText("")
        // An empty nickname is refused on the device with a toast, and the dialog stays open for
        // the second attempt.
        nameDialog.findViewById<View>(R.id.dialog_tv_save).performClick()
        assertEquals("请输入昵称", toastText())
        nameDialog.findViewById<EditText>(R.id.dialog_ed_realname).setText("Ally")
        nameDialog.findViewById<View>(R.id.dialog_tv_save).performClick()
        idleUntil("nickname saved") { server.user("alice").nickName == "Ally" }

        // country, through the country list
        profile.findViewById<View>(R.id.update_userinfo_tv_address).performClick()
        val choose = startNext(profile, NewChooseCountryActivity::class.java)
        val list = choose.findViewById<RecyclerView>(R.id.recyclerView)
        // The full list has four countries. Filtering on unit leaves two, so matching appears not
        // to depend on case.
        idleUntil("countries") { list.adapter!!.itemCount == 4 }
        choose.findViewById<EditText>(R.id.edt_key).setText("unit")
        assertEquals(2, list.adapter!!.itemCount)
        // Lays the list out so its filtered rows exist as child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val us = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_tv) }
                .first { it?.text.toString() == "United States" }
        us.performClick()
        assertTrue(choose.isFinishing)
        // The picker's result code and intent go back to the profile screen, which saves the
        // country.
        shadowOf(profile).receiveResult(Intent(profile, NewChooseCountryActivity::class.java), shadowOf(choose).resultCode,
                shadowOf(choose).resultIntent)
        idleUntil("country saved") { server.user("alice").country == "United States" }
        // After the reload both the new country and the earlier nickname are shown.
        idleUntil("reloaded") { profile.text(R.id.update_userinfo_tv_address) == "United States" }
        assertEquals("Ally", profile.text(R.id.update_userinfo_tv_realname))
    }
}
