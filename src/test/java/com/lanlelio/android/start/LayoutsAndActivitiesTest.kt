/*
 * Checks the app's layouts and screens under Robolectric. The first test lists the XML files in
 * src/main/res/layout, resolves each name to its layout id and inflates it into a fresh
 * FrameLayout under AppTheme. The second takes the activities the package manager reports for the
 * app, builds an Intent for each, lets callersExtras prepare it by simple class name, and drives
 * the activity through its whole lifecycle. Both collect one line per failure, with the innermost
 * cause, and compare the joined list with an empty string, so a single failure report names every
 * broken layout or activity at once.
 */
package com.lanlelio.android.start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.lanlelio.android.AppTestSupport
import com.amap.api.location.AMapLocation
import com.lanlelio.android.LanlelioApp
import com.lanlelio.android.R
import com.lanlelio.android.model.PinyouChildShipDetail
import com.lanlelio.android.model.ProductCategory
import com.lanlelio.android.model.UserInfo
import com.lanlelio.android.mvp.model.bean.responsebean.ShipTypeListResponse
import com.lanlelio.android.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Every layout inflates, every activity of the manifest opens. */
@RunWith(RobolectricTestRunner::class)
class LayoutsAndActivitiesTest : AppTestSupport() {

    @Test
    fun everyLayoutInflatesWithTheAppTheme() {
        // on an activity, as screens inflate them: a layout may hold a fragment
        val context = ContextThemeWrapper(Robolectric.buildActivity(Activity::class.java).setup().get(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // The folder path is relative, so it resolves against the working directory, which must be
        // the module root; sorting keeps the report in a stable order from run to run.
        val failures = File("src/main/res/layout").list()!!.sorted().mapNotNull { file ->
            val name = file.removeSuffix(".xml")
            // getIdentifier gives 0 for a name with no layout resource, and inflating id 0 throws,
            // so such a file is reported rather than skipped.
            val id = context.resources.getIdentifier(name, "layout", context.packageName)
            // Any Throwable is caught so one broken layout doesn't stop the rest; the cause chain
            // is walked to its end, so an InflateException wrapping a ClassNotFoundException is
            // reported as the ClassNotFoundException.
            try {
                // Attaching to a parent lets the root's layout_ attributes be applied as in a real
                // screen; a new FrameLayout each time keeps layouts from piling up in one parent.
                inflater.inflate(id, FrameLayout(context), true)
                null
            } catch (e: Throwable) {
                "$name: ${generateSequence(e) { it.cause }.last()}"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }

    /** The extras the callers always pass to the activities that read them as required. */
    private val callersExtras: Map<String, Intent.() -> Unit> = mapOf(
        // the application form starts from the location the app's lookup (LanlelioApp.location) has found
        "ActivityCheckLeader" to { LanlelioApp.location = AMapLocation("gps") },
        "AccountRecordDetailActivity" to { putExtra("AccountRecord", com.lanlelio.android.model.AccountInOut().apply { tradeTime = java.util.Date() }) },
        "ActivityCommuSearchResult" to { putExtra("Search_Type", "Post"); putExtra("Search_Word", "相机") },
        "OrderDetailActivity" to { putExtra("product", com.lanlelio.android.model.Product()) },
        "ActivityOrderDetail" to { putExtra("Product", com.lanlelio.android.model.Product()) },
        "ShipDetailActivity" to { putExtra("ShipInfo", com.lanlelio.android.model.ShipInfo()) },
        "ActivitySelfProductDetail" to { putExtra("KEY_PRODUCT", com.lanlelio.android.model.SelfProduct()) },
        // the pay step's waybill page opens the head's group with the group it holds
        "ActivityLaunchGroupDetailProgress" to { putExtra("KEY_GROUP", com.lanlelio.android.model.PinyouGroup()) },
        "ActivityLaunchOverChild" to { putExtra("KEYCHILDSHIP", PinyouChildShipDetail().apply { shipOrderId = "S1" }) },
        "CardPayWebActivity" to { logIn("alice"); UserManager.saveUser(UserInfo()); putExtra("amount", "1") },
        "ActivateActivity" to { putExtra("Url", "https://mail.shop.example"); putExtra("From", "LoginOrRegisterActivity") },
        "CartProductDetailActivity" to { putExtra("ProductUrl", "https://item.taobao.com/item.htm?id=1001") },
        "ChangeDeliveryAddressAc" to { putExtra("title", "新增地址") },
        "ChildCategoryActivity" to {
            // The category goes inside a Bundle under SearchCategory rather than as an extra of
            // its own, with childCategory set to an empty list instead of left unset.
            putExtra("SearchCategory", Bundle().apply { putSerializable("productCategory", ProductCategory().apply { childCategory = listOf() }) })
        },
        "ChangePayModePwdAc" to { putExtra("EXTRA_INFO", ArrayList<Any>()) },
        // the card package opens it for a logged-in user only
        "CoinActivity" to { logIn("alice"); com.lanlelio.android.util.UserManager.saveUser(com.lanlelio.android.model.UserInfo()) },
        "CommunityHotActivity" to { putExtra("REQUEST_URL", "Social/GetAllPostList"); putExtra("REQUEST_PARAMS", HashMap<String, String>()) },
        "CommunityTopicActivity" to { putExtra("TITLE_COMMUNITY_TOPIC", "晒单"); putExtra("COMMUNITY_TOPIC_ID", "t1") },
        "CommodityTypeActivity" to { putExtra("EXTRA_INFO", ArrayList<Any>()) },
        "CostEstimateResultAc" to {
            // The size entry is a list of three empty strings and the commodity types an empty Int
            // list: the extras are present with those types but carry no values.
            putExtra("COST_ESTIMATE_WEIGHT", "1"); putExtra("COST_ESTIMATE_TIJI", arrayListOf("", "", ""))
            putExtra("COST_ESTIMATE_COMMODITYTYPE", ArrayList<Int>())
        },
        "DistributionCustomersOrTeamActivity" to { putExtra("EXTRA_INFO", "customer") },
        "EstimateResultActivity" to {
            // The inputs travel as one nested Bundle under SendType, with Weight and Price as
            // strings and an empty serializable list beside them.
            putExtra("SendType", android.os.Bundle().apply {
                putString("Weight", "1"); putString("Price", "1"); putSerializable("SendTypeInfoList", ArrayList<Any>())
            })
        },
        "LanleLioOrderProcessesAc" to { putParcelableArrayListExtra("LANLELIO_PROCESSES", ArrayList()) },
        "LogisticsAc" to { putExtra("LOGISTICS_TYPE", 0); putExtra("LOGISTICS_NAME", "") },
        // the settlement (delivery solution, then fees) is opened with the parcels to send and the address
        "NewOrderSettleActivity" to {
            // logIn and UserManager are not Intent members, so inside this Intent receiver they
            // resolve to the test class and to UserManager and run as side effects while the
            // Intent is filled, before the activity is built.
            logIn("alice"); UserManager.saveUser(UserInfo())
            // The parcels list is empty, the address a blank DeliveyAddress, and the solution's
            // deliveryInfo an empty list rather than null.
            putExtra("ProcessParcelable", com.lanlelio.android.model.ProcessParcelable().apply {
                products = ArrayList(); addressinfo = com.lanlelio.android.model.DeliveyAddress()
                solution = com.lanlelio.android.model.DeliverySolution().apply { deliveryInfo = ArrayList() }
            })
        },
        "NewOrderWayActivity" to {
            // Unlike the settlement entry there is no login and no solution here, but the
            // address's country is set to an empty string.
            putExtra("ProcessParcelable", com.lanlelio.android.model.ProcessParcelable().apply {
                products = ArrayList(); addressinfo = com.lanlelio.android.model.DeliveyAddress().apply { country = "" }
            })
        },
        "PayFailedActivity" to { putExtra("requestUrl", "piece/pay") },
        "PaySuccessActivity" to { putExtra("requestUrl", "piece/pay") },
        "ActivityPaySuccess" to { putExtra("requestUrl", "piece/pay") },
        // the recharge result page reads the phone's contacts: none here
        "RechargeSuccessActivity" to {
            // setCursor on the application's shadow content resolver makes queries for
            // Contacts.CONTENT_URI receive this cursor.
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().contentResolver).setCursor(
                    android.provider.ContactsContract.Contacts.CONTENT_URI, object : org.robolectric.fakes.BaseCursor() {
                // moveToNext returning false makes the cursor read as empty on the first step;
                // close is given an empty body because BaseCursor's own methods throw unless
                // overridden.
                override fun moveToNext() = false
                override fun close() {}
            })
        },
        "NewPayActivity" to { putExtra("PAY_MODEL", com.lanlelio.android.model.PayModel(HashMap(), "product/buyProduct", 1.0, false)) },
        "PieceProductActivity" to { putExtra("PieceProduct", com.lanlelio.android.model.PieceProduct().apply { setProID("1") }) },
        "ProductActivity" to { putExtra("ProductUrl", "https://item.taobao.com/item.htm?id=1001") },
        "ShoppingWebActivity" to { putExtra("siteurl", "about:blank") },
        "CustomerWebActivity" to { putExtra("Url", "about:blank") },
        "PreOrderAc" to { putExtra("PREORDER_ID", "1") },
        "RouteDetailActivity" to { putExtra("EXTRA_INFO", ShipTypeListResponse.Estimates()) },
        "SharebuyDetailActivity" to { putExtra("ShareProductModel", com.lanlelio.android.model.ShareProductModel()); putExtra("page_index", "1") },
        "SharebuyEditActivity" to { putExtra("ShareProductModel", com.lanlelio.android.model.ShareProductModel()) },
        "ShipEvaluate" to { putExtra("ShipInfo", com.lanlelio.android.model.ShipInfo()) },
        "ShopDetailActivity" to { putExtra("shopName", "Cotton House"); putExtra("shopUrl", "https://m.taobao.com/shop/s1"); putExtra("tag", "shop") },
        "ShowImgAc" to { putStringArrayListExtra("list", arrayListOf("")) },
        "UserIconCropActivity" to { putExtra("AVATAR_URI", android.net.Uri.parse("file:///none.png")) },
        "VerificationCodeActivity" to { putExtra("type", 11); putExtra("graphicCode", "1"); putExtra("showContent", "alice@example.com") },
        "WebViewAc" to { putExtra("title", ""); putExtra("url", "https://www.shop.example/h5s/sale"); putExtra("type", 0) }
    )

    @Test
    fun everyActivityOfTheManifestOpens() {
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the whole test if the package reports no activities at all, rather than
        // letting it pass with nothing checked.
        val activities = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val failures = activities.map { it.name }.sorted().mapNotNull { name ->
            try {
                // The cast is unchecked: Class.forName yields Class<*>, and the class is used as
                // an Activity only when it is built.
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(name) as Class<out Activity>
                // Extras are looked up by simple name, so an activity with no entry in
                // callersExtras gets a bare Intent.
                val intent = Intent(context, cls).apply { callersExtras[cls.simpleName]?.invoke(this) }
                // setup runs create, start, resume and makes the window visible; adding pause,
                // stop and destroy reports crashes in teardown as well.
                Robolectric.buildActivity(cls, intent).setup().pause().stop().destroy()
                null
            } catch (e: Throwable) {
                "$name: ${generateSequence(e) { it.cause }.last()}"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
