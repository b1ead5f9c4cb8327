/*
 * An Android screen for adding or editing a delivery address, driven by a presenter that this
 * activity creates and serves as the view for. initView attaches a shared text watcher and input
 * filter, then asks the presenter for country data. setData stores the regex that the input filter
 * uses and, when an address came in the intent, fills the form and requests that country's region
 * list. initCustomCityData takes the province, city and county tree, picks a default selection,
 * and decides which region rows show. The picker and the two chooser activities write names and
 * codes back into member fields, and Save copies the typed text into those fields before calling
 * the presenter's add or update.
 */
package com.lanlelio.android.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.ChangeDeliveryAddressContract
import com.lanlelio.android.mvp.model.bean.requestbean.ChangeDeliveryAddressRequest
import com.lanlelio.android.mvp.model.bean.responsebean.AreaInfosMobileResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CustomCityData
import com.lanlelio.android.mvp.model.bean.responsebean.DeliveryAddressResponse
import com.lanlelio.android.mvp.presenter.ChangeDeliveryAddressPresenterImpl
import com.lanlelio.android.view.citypickerview.CustomCityPicker
import com.lanlelio.android.view.citypickerview.OnCustomCityPickerItemClickListener
import kotlinx.android.synthetic.main.activity_change_delivery_address.*

import java.util.ArrayList
import java.util.regex.Pattern

/**
 * Implements the contract's View, so the presenter's success callbacks, addAddressSuccess and
 * updateAddressSuccess, arrive here.
 */
class ChangeDeliveryAddressAc : MvpActivity<ChangeDeliveryAddressPresenterImpl>(), ChangeDeliveryAddressContract.View {

    /**
     * Returns a new presenter with its view already set to this activity.
     */
    override fun getP(): ChangeDeliveryAddressPresenterImpl {
        val p = ChangeDeliveryAddressPresenterImpl()
        p.view = this
        return p
    }

    /**
     * Dialing code shown after "+" in tv_phone_code. It defaults to "86", and setData resets it to
     * "86" when the saved address has an empty code.
     */
    var mAreaCode: String = "86"

    var mAddress: String? = ""
    var mConsignee: String? = ""
    var mCountryId: String? = ""
    var mProvinceId: String? = ""
    var mCityId: String? = ""
    var mDistrictId: String? = ""
    var mTelephone: String? = ""
    var mZipCode: String? = ""
    /**
     * Holds 1 or 0. iv_isSetDefault toggles it, and it is sent as isDefault in the request.
     */
    var mIsDefault = 0

    /**
     * Comes back from the country chooser, defaulting to 1, and is passed with the country id to
     * getCityList.
     */
    var culture = 1

    /**
     * Stays false until the first non-empty region list arrives, so the picker does not pop up on
     * that first load; every later non-empty load opens it.
     */
    var isShow = false

    private val customCityPicker: CustomCityPicker by lazy { CustomCityPicker(this) }

    /**
     * Pattern handed in through setData; isFilter tests every typed chunk against it.
     */
    var regExDate = ""

    var mTitle = ""
    var mAddressInfo: DeliveryAddressResponse.AddressInfo? = null
    var countryBean: AreaInfosMobileResponse.AreaInfosMobileBean? = null

    /**
     * Searched after a country is chosen, to map that country id to a dialing code.
     */
    val areaPhoneCodeList = ArrayList<AreaInfosMobileResponse.AreaInfosMobileBean>()
    var mAddressId: String? = null
    /**
     * Province tree for the current country. While it is empty, the city row is hidden and tapping
     * it only shows a toast.
     */
    private var mProvinceListData = ArrayList<CustomCityData>()
    /**
     * Selected province name; with mCustomCity and mCustomDistrict it forms the city text and the
     * picker's starting selection.
     */
    private var mCustomProvince = ""
    private var mCustomCity = ""
    private var mCustomDistrict = ""
    var wheelType = 1

    /**
     * One handler for the five views registered in addListener, dispatched by view id.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when {
            v?.id == R.id.tv_phone_code -> {
                var intent = Intent(this@ChangeDeliveryAddressAc, DeliveryAddressCountryActivity::class.java)
                intent.putExtra("COUNTRY_BEAN", countryBean)
                // Request code 100 is handled in onActivityResult, which updates only the dialing
                // code.
                startActivityForResult(intent, 100)
            }

            v?.id == R.id.iv_isSetDefault -> {
                // Flips between 1 and 0 and swaps the switch icon to match.
                var isDefault = 0
                if (mIsDefault == 1) {
                    iv_isSetDefault.setImageResource(R.mipmap.control_close)
                    isDefault = 0
                } else {
                    iv_isSetDefault.setImageResource(R.mipmap.control_open)
                    isDefault = 1
                }
                mIsDefault = isDefault
            }

            v?.id == R.id.change_delivery_address_tv_save -> {
                // The typed text is copied into the members only at save time, and
                // changeDeliveryAddressRequestParams reads those members.
                mConsignee = change_delivery_address_ed_linkname!!.text.toString()
                mZipCode = change_delivery_address_ed_zipcode!!.text.toString()
                mTelephone = change_delivery_address_ed_linkmobile!!.text.toString()
                mAddress = change_delivery_address_ed_detailaddress!!.text.toString()
                // Only a title exactly equal to ADDRESS_TITLE_ADD selects add; any other title,
                // including ADDRESS_TITLE_UPDATE, selects update.
                if (mTitle == ADDRESS_TITLE_ADD) {
                    presenter.addAddress()
                } else {
                    presenter.updateAddress()
                }
            }

            v?.id == R.id.ll_change_delivery_address_ed_city -> {
                // When mCountryId is empty or no provinces are loaded, a toast explains why and
                // the picker stays closed.
                if (mCountryId.toString().isEmpty()) {
                    var toast = Toast.makeText(this, "请先择国家/地区", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                } else if (mProvinceListData.size <= 0) {
                    var toast = Toast.makeText(this, "该国家/地区暂无所在城市", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                showCityDataView()
            }


            v?.id == R.id.ll_change_delivery_address_tv_country -> {
                // The result returns under CHANGEDELIVERYADDRESSAC_RQUEST_CODE and resets the
                // whole region selection.
                startActivityForResult(Intent(this@ChangeDeliveryAddressAc, NewChooseCountryActivity::class.java), CHANGEDELIVERYADDRESSAC_RQUEST_CODE)
            }
        }
    }

    override fun initTitle() {
        super.initTitle()
        mTitle = intent.getStringExtra("title").toString()
        setTitleDefault(mTitle)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // One watcher instance serves all seven views, including change_delivery_address_tv_city,
        // which setData and the picker fill. Any edit therefore re-runs CheckBtnEnabled.
        val edTextWatcherImpl = EdTextWatcherImpl()
        change_delivery_address_ed_linkname!!.addTextChangedListener(edTextWatcherImpl)
        change_delivery_address_ed_zipcode!!.addTextChangedListener(edTextWatcherImpl)
        change_delivery_address_ed_linkmobile!!.addTextChangedListener(edTextWatcherImpl)
        change_delivery_address_ed_detailaddress!!.addTextChangedListener(edTextWatcherImpl)

        change_delivery_address_tv_city.addTextChangedListener(edTextWatcherImpl)
        et_change_delivery_address_tv_zhou.addTextChangedListener(edTextWatcherImpl)
        et_change_delivery_address_tv_qu.addTextChangedListener(edTextWatcherImpl)

        // Assigning filters replaces each field's existing filter array with this single filter;
        // the city text view gets no filter.
        val filter = EdTextInputFilter()
        change_delivery_address_ed_linkname!!.filters = arrayOf<InputFilter>(filter)
        change_delivery_address_ed_zipcode!!.filters = arrayOf<InputFilter>(filter)
        change_delivery_address_ed_linkmobile!!.filters = arrayOf<InputFilter>(filter)
        change_delivery_address_ed_detailaddress!!.filters = arrayOf<InputFilter>(filter)
        et_change_delivery_address_tv_zhou.filters = arrayOf<InputFilter>(filter)
        et_change_delivery_address_tv_qu.filters = arrayOf<InputFilter>(filter)


        // Starts the presenter's country request; nothing else in initView fills the form.
        presenter.getCountryData()
    }

    /**
     * Stores the input regex and, in edit mode, fills the form from the "ADDRESSINFO" extra.
     */
    fun setData(regEx: String) {
        regExDate = regEx

        mAddressInfo = intent.getParcelableExtra("ADDRESSINFO")
        //地址信息
        if (mAddressInfo != null) {
            change_delivery_address_ed_linkname!!.setText(mAddressInfo!!.consignee)
            change_delivery_address_ed_zipcode!!.setText(mAddressInfo!!.zipCode)
            change_delivery_address_ed_linkmobile!!.setText(mAddressInfo!!.telephone)
            et_change_delivery_address_tv_zhou.setText(mAddressInfo!!.provinceName)
            et_change_delivery_address_tv_qu.setText(mAddressInfo!!.cityName)
            change_delivery_address_ed_detailaddress!!.setText(mAddressInfo!!.address)
            change_delivery_address_tv_country.setText(mAddressInfo!!.countryName)


            mCustomProvince = mAddressInfo!!.provinceName.toString()
            mCustomCity = mAddressInfo!!.cityName.toString()
            mCustomDistrict = mAddressInfo!!.countyName.toString()
            mAddressId = mAddressInfo!!.addressId
            mCountryId = mAddressInfo!!.countryId
            // Null codes become "", which setStreetData treats as no province and
            // initCustomCityData treats as unselected.
            mProvinceId = mAddressInfo!!.provinceCode ?: ""
            mCityId = mAddressInfo!!.cityCode ?: ""
            mDistrictId = mAddressInfo!!.countyCode ?: ""
            mAreaCode = mAddressInfo!!.countryCode.toString()
            if (mAreaCode.isEmpty()) {
                mAreaCode = "86"
            }
            // A province code of "-1" shows only the fixed "其他" label. A city code of "-1" shows
            // the province name plus that label. Otherwise the three names are joined, so province
            // "A", city "B" and county "C" give "ABC".
            if (mProvinceId == "-1") {
                change_delivery_address_tv_city.setText("其他")
            } else if (mCityId == "-1") {
                change_delivery_address_tv_city.setText(mAddressInfo!!.provinceName + "其他")
            } else {
                change_delivery_address_tv_city.setText(mAddressInfo!!.provinceName.toString() + mAddressInfo!!.cityName + mAddressInfo!!.countyName)
            }
            tv_phone_code.text = "+" + mAreaCode
            if (mAddressInfo!!.isDefault) {
                iv_isSetDefault.setImageResource(R.mipmap.control_open)
                mIsDefault = 1
            } else {
                iv_isSetDefault.setImageResource(R.mipmap.control_close)
                mIsDefault = 0
            }

            // Shows the city row when it has text; initCustomCityData hides it again if the region
            // list comes back empty.
            var address = change_delivery_address_tv_city.text.toString()
            if (address.isNotEmpty()) {
                ll_change_delivery_address_ed_city.visibility = View.VISIBLE
            }
            val countryId = mCountryId
            // Requests the region list for the saved country so the picker can open on it.
            if(!countryId.isNullOrEmpty()){
                presenter.getCityList(countryId,culture)
            }

        }

    }

    /**
     * Registers exactly the five ids that onClick handles.
     */
    override fun addListener() {
        super.addListener()
        change_delivery_address_tv_save.setOnClickListener(this)
        ll_change_delivery_address_tv_country.setOnClickListener(this)
        ll_change_delivery_address_ed_city.setOnClickListener(this)
        iv_isSetDefault.setOnClickListener(this)
        tv_phone_code.setOnClickListener(this)
    }


    /**
     * These accessors are what the picker callback uses to store and read the chosen names.
     */
    fun getMCustomProvince(): String {
        return mCustomProvince
    }

    fun setMCustomProvince(mCustomProvince: String) {
        this.mCustomProvince = mCustomProvince
    }

    fun getMCustomCity(): String {
        return mCustomCity
    }

    fun setMCustomCity(mCustomCity: String) {
        this.mCustomCity = mCustomCity
    }

    fun getMCustomDistrict(): String {
        return mCustomDistrict
    }

    fun setMCustomDistrict(mCustomDistrict: String) {
        this.mCustomDistrict = mCustomDistrict
    }


    /**
     * Replaces the province list, showing the city row only for a non-empty list. setStreetData
     * and CheckBtnEnabled run even for an empty list. For example, after a country change clears
     * mProvinceId to "", an empty list leaves both manual rows visible.
     */
    fun initCustomCityData(listData: ArrayList<CustomCityData>) {
        mProvinceListData.clear()
        ll_change_delivery_address_ed_city.visibility = View.GONE
        if (listData.size > 0) {
            mProvinceListData.addAll(listData)
            ll_change_delivery_address_ed_city.visibility = View.VISIBLE
            // When no province is selected yet, defaults the selection to the first province, then
            // its first city and county. A deeper level is set only when its list is non-empty;
            // otherwise that level keeps its earlier id and name.
            if (mProvinceId.isNullOrEmpty()) {
                mProvinceId = mProvinceListData[0].provinceCode
                mCustomProvince = mProvinceListData[0].provinceName.toString()
                if (mProvinceListData[0].citys.size > 0) {
                    mCityId = mProvinceListData[0].citys[0].cityCode
                    mCustomCity = mProvinceListData[0].citys[0].cityName.toString()
                    if (mProvinceListData[0].citys[0].countys.size > 0) {
                        mDistrictId = mProvinceListData[0].citys[0].countys[0].countyCode
                        mCustomDistrict = mProvinceListData[0].citys[0].countys[0].countyName.toString()
                    }
                }
            }

            // The picker opens automatically only on loads after the first non-empty one.
            if (isShow) {
                showCityDataView()
            }
            isShow=true


        }

        setStreetData()
        CheckBtnEnabled()
    }

    /**
     * Opens the picker on the current names. The callback stores the chosen names and codes and
     * calls setStreetData before setting the city text, so the watcher's CheckBtnEnabled sees the
     * new row visibility.
     */
    private fun showCityDataView() {
        customCityPicker
                .setCustomConfig(mProvinceListData, mCustomProvince, mCustomCity, mCustomDistrict, wheelType)
        customCityPicker
                .setOnCustomCityPickerItemClickListener(object : OnCustomCityPickerItemClickListener() {
                    override fun onSelected(province: CustomCityData?, city: CustomCityData.CitysInfo?, district: CustomCityData.CountysInfo?) {
                        setMCustomProvince(province!!.provinceName.toString())
                        setMCustomCity(city!!.cityName.toString())
                        setMCustomDistrict(district!!.countyName.toString())

                        // A null code is stored as "" and therefore counts as an unselected
                        // province in setStreetData.
                        mProvinceId = province.provinceCode?: ""
                        mCityId = city.cityCode?: ""
                        mDistrictId = district.countyCode?: ""
                        setStreetData()
                        change_delivery_address_tv_city.setText(getMCustomProvince() + getMCustomCity() + getMCustomDistrict())
                    }
                })
        customCityPicker.showCityPicker()

    }


    /**
     * Shows or hides the manual province (zhou) and city (qu) rows. A province of "-1" or "" shows
     * both, a city of "-1" shows only qu, and anything else hides both. isEnabled and the request
     * getter both read these visibilities.
     */
    private fun setStreetData() {
        if ("-1" == mProvinceId || "" == mProvinceId) {
            ll_change_delivery_address_ed_zhou.visibility = View.VISIBLE
            ll_change_delivery_address_ed_qu.visibility = View.VISIBLE
        } else if ("-1" == mCityId) {
            ll_change_delivery_address_ed_zhou.visibility = View.GONE
            ll_change_delivery_address_ed_qu.visibility = View.VISIBLE
        } else {
            ll_change_delivery_address_ed_zhou.visibility = View.GONE
            ll_change_delivery_address_ed_qu.visibility = View.GONE
        }
    }


    /**
     * Acts only on RESULT_OK; a cancelled chooser leaves every field as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHANGEDELIVERYADDRESSAC_RQUEST_CODE) {
                //国家id
                mCountryId = data?.getStringExtra("COUNTRYID") ?: ""
                culture = data?.getIntExtra("culture", 1) ?: 1
                // The display text comes from the "COUNTRY_ID" extra, while the id comes from
                // "COUNTRYID".
                change_delivery_address_tv_country.setText(data?.getStringExtra("COUNTRY_ID") ?: "")
                mCustomProvince = ""
                mCustomCity=""
                mCustomDistrict=""
                mProvinceId = ""
                mCityId=""
                mDistrictId=""
                change_delivery_address_tv_city.setText("")
                // If several entries match, the last one wins; if none match, the dialing code is
                // left unchanged.
                for (areaPhoneCode in areaPhoneCodeList) {
                    if (mCountryId == areaPhoneCode.countryId) {
                        mAreaCode = areaPhoneCode.countryCode.toString()
                        tv_phone_code.setText("+" + mAreaCode)
                    }
                }

                presenter.getCityList(mCountryId!!,culture)
            }

            // Result of the phone code chooser. countryBean is sent back to that chooser the next
            // time it opens.
            if (requestCode == 100){
                countryBean = data?.getSerializableExtra("COUNTRY_BEAN") as AreaInfosMobileResponse.AreaInfosMobileBean?
                mAreaCode = countryBean?.countryCode.toString()
                tv_phone_code.text = "+"+mAreaCode
            }

        }
    }

    /**
     * Builds a fresh request on each read. Province and city names come from the manual text
     * fields while those rows are visible, and from the picker's names otherwise. For example,
     * with mProvinceId "-1" both rows are visible, so the typed zhou and qu text is sent.
     */
    val changeDeliveryAddressRequestParams: ChangeDeliveryAddressRequest
        get() {
            val areaCode = mAreaCode
            val countryId = mCountryId
            val provinceId = mProvinceId
            val cityId = mCityId
            val countyId = mDistrictId
            val address = mAddress
            val zipCode = mZipCode
            val addressId = mAddressId
            val consignee = mConsignee
            val isDefault = mIsDefault

            val phone = mTelephone
            // These locals shadow the members, so the else branches read the members through this.
            var mCustomProvince = ""
            var mCustomCity = ""
            if (ll_change_delivery_address_ed_zhou.visibility == View.VISIBLE) {
                mCustomProvince = et_change_delivery_address_tv_zhou.text.toString()
            } else {
                mCustomProvince = this.mCustomProvince
            }
            if (ll_change_delivery_address_ed_qu.visibility == View.VISIBLE) {
                mCustomCity = et_change_delivery_address_tv_qu.text.toString()
            } else {
                mCustomCity = this.mCustomCity
            }
            return ChangeDeliveryAddressRequest(address, addressId, null, consignee,
                    countryId, isDefault, phone, zipCode, provinceId, cityId, countyId,
                    null, null, areaCode, mCustomProvince, mCustomCity)
        }

    /**
     * Shows a toast, returns RESULT_OK to the starting activity, and closes.
     */
    override fun addAddressSuccess() {
        showToast("地址新增成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun updateAddressSuccess() {
        showToast("地址修改成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * 校验必填项
     */
    inner class EdTextWatcherImpl : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            CheckBtnEnabled()
        }
    }

    /**
     * Save is enabled only when name, zip code, mobile, country and detail address are all
     * non-empty and isEnabled agrees.
     */
    fun CheckBtnEnabled() {
        var flag = change_delivery_address_ed_linkname!!.getText().length > 0 && change_delivery_address_ed_zipcode!!.getText().length > 0 && change_delivery_address_ed_linkmobile!!.getText().length > 0 && change_delivery_address_tv_country.getText().length > 0 && change_delivery_address_ed_detailaddress!!.getText().length > 0 && isEnabled()
        setSaveBtnStyle(flag)
    }

    /**
     * Each region row is checked only while it is visible, and a hidden row counts as filled.
     * After a full pick, zhou and qu are hidden, so only the city text must be non-empty.
     */
    private fun isEnabled(): Boolean {
        var cityEnable = true
        var streetEnable = true
        var districtEnable = true
        if (ll_change_delivery_address_ed_city.visibility == View.VISIBLE) {
            cityEnable = change_delivery_address_tv_city.getText().length > 0
        }
        if (ll_change_delivery_address_ed_zhou.visibility == View.VISIBLE) {
            streetEnable = et_change_delivery_address_tv_zhou.getText().length > 0
        }
        if (ll_change_delivery_address_ed_qu.visibility == View.VISIBLE) {
            districtEnable = et_change_delivery_address_tv_qu.getText().length > 0
        }
        return cityEnable && streetEnable && districtEnable
    }

    /**
     * Sets the enabled state and switches the background drawable to match.
     */
    private fun setSaveBtnStyle(enabled: Boolean) {
        change_delivery_address_tv_save.isEnabled = enabled
        if (enabled) {
            change_delivery_address_tv_save.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            change_delivery_address_tv_save.background = resources.getDrawable(R.drawable.btn_e0_border_corners20)
        }
    }

    /**
     * Empty source text, such as a deletion, passes through unchanged. Otherwise the chunk is kept
     * only if isFilter finds a match; if not, a toast appears and "" is returned, dropping the
     * whole insertion.
     */
    inner class EdTextInputFilter : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int,
                            dest: Spanned?, dstart: Int, dend: Int): CharSequence {
            var src = ""
            if (source.toString().isNotEmpty()) {
                if (isFilter(source.toString())) {
                    return source.toString()
                } else {
                    var toast = Toast.makeText(this@ChangeDeliveryAddressAc, "【详细地址】及【联系人】请使用“简体中文，繁体中文，英文，日文，韩文”中的任一语言填写", Toast.LENGTH_SHORT)
                    toast.show()
                    return src
                }
            } else
                return source.toString()
        }


    }

    /**
     * Compiles regExDate on every call and uses find, so a match anywhere in the chunk accepts all
     * of it. Any exception, such as a pattern that fails to compile, returns false, which rejects
     * all non-empty input.
     */
    fun isFilter(str: String?): Boolean {
        try {
            val filter_E = regExDate
            val p = Pattern.compile(filter_E) //用给出的正则表达式创建模式。
            val m = p.matcher(str) //创建一个匹配器，将给定的输入序列与此模式匹配。
            return m.find() //尝试查找与该模式匹配的输入序列的下一个子序列。
        } catch (ex: Exception) {

            return false
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_change_delivery_address
    }

    /**
     * The titles are compared with the intent's "title" extra. 0x20 marks the country chooser,
     * separate from the literal 100 used for the phone code chooser.
     */
    companion object {
        const val ADDRESS_TITLE_ADD = "新增地址"
        const val ADDRESS_TITLE_UPDATE = "修改地址"
        const val CHANGEDELIVERYADDRESSAC_RQUEST_CODE = 0x20
    }
}
