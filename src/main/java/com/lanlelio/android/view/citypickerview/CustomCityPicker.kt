/*
 * Holds the picker's tree, starting names and listener, and builds its dialog once, on the first
 * `showCityPicker`, then reuses it. Each show fills the wheels top-down: the province wheel first,
 * then `fillCities`, then `fillDistricts`, each using the name it is given or the first entry. A
 * wheel's value is an index into the list of the level below the current choice. Confirming maps
 * the three indices back to tree nodes. Cancelling by button, back or outside touch reaches the
 * listener's `onCancel`.
 */
package com.lanlelio.android.view.citypickerview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.lanlelio.android.mvp.model.bean.responsebean.CustomCityData

/**
 * A bottom sheet with three wheels (province, city, district) over a [CustomCityData] tree, with
 * "取消" and "确定" buttons. Changing a wheel refills the wheels below it. Set the data and the
 * starting choice with [setCustomConfig], the answer listener with
 * [setOnCustomCityPickerItemClickListener], then call [showCityPicker].
 */
class CustomCityPicker(private val context: Context) {

    /**
     * The tree the wheels index into; every lookup goes through `getOrNull`, so an index past a
     * list gives null rather than throwing.
     */
    private var provinces: List<CustomCityData> = emptyList()
    /**
     * Read on every `showCityPicker`, so each show starts again at these names, not at the last
     * confirmed choice.
     */
    private var defaultProvince = ""
    private var defaultCity = ""
    private var defaultDistrict = ""

    /** The wheel layout asked for; 1 (the one used) is province, city and district. */
    private var wheelType = 1

    private var listener: OnCustomCityPickerItemClickListener? = null

    /**
     * Created lazily by `showCityPicker`; the three lateinit wheels below are set only inside
     * `createDialog`, so nothing may touch them before the first show.
     */
    private var dialog: Dialog? = null
    private lateinit var provinceWheel: NumberPicker
    private lateinit var cityWheel: NumberPicker
    private lateinit var districtWheel: NumberPicker

    /**
     * The tree to pick from and the names to start at; a name that is not found starts at the
     * first entry.
     */
    fun setCustomConfig(provinces: ArrayList<CustomCityData>, province: String, city: String, district: String, wheelType: Int) {
        this.provinces = provinces
        this.defaultProvince = province
        this.defaultCity = city
        this.defaultDistrict = district
        this.wheelType = wheelType
    }

    fun setOnCustomCityPickerItemClickListener(listener: OnCustomCityPickerItemClickListener) {
        this.listener = listener
    }

    fun showCityPicker() {
        // With no provinces nothing is shown and the listener is not called.
        if (provinces.isEmpty()) return
        // This must run before `setWheel`, because `createDialog` is what initialises the wheel
        // fields.
        val dialog = dialog ?: createDialog().also { dialog = it }

        val provinceIndex = indexOf(provinces.map { it.provinceName }, defaultProvince)
        setWheel(provinceWheel, provinces.map { it.provinceName ?: "" }, provinceIndex)
        // Cascades down: the city wheel is set from this province, then the district wheel from
        // that city.
        fillCities(provinceIndex, defaultCity, defaultDistrict)
        dialog.show()
    }

    private fun createDialog(): Dialog {
        val density = context.resources.displayMetrics.density
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)

        val bar = LinearLayout(context)
        bar.orientation = LinearLayout.HORIZONTAL
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"))
        val cancel = barButton("取消", Color.parseColor("#999999"))
        val confirm = barButton("确定", Color.parseColor("#FF403A"))
        val title = TextView(context).apply {
            text = "选择地区"
            textSize = 16f
            setTextColor(Color.parseColor("#333333"))
            gravity = Gravity.CENTER
        }
        // The height is truncated, not rounded; at density 2.75, for example, 48 dp gives 132 px.
        val barHeight = (48 * density).toInt()
        bar.addView(cancel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight))
        bar.addView(title, LinearLayout.LayoutParams(0, barHeight, 1f))
        bar.addView(confirm, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight))
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight))

        val wheels = LinearLayout(context)
        wheels.orientation = LinearLayout.HORIZONTAL
        provinceWheel = NumberPicker(context)
        cityWheel = NumberPicker(context)
        districtWheel = NumberPicker(context)
        for (wheel in arrayOf(provinceWheel, cityWheel, districtWheel)) {
            wheel.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            // Without wrapping, a wheel stops at its first and last entries instead of cycling
            // round.
            wheel.wrapSelectorWheel = false
            wheels.addView(wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(wheels, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // A new province refills both lower wheels without the default names, so the starting city
        // and district apply only to the first fill.
        provinceWheel.setOnValueChangedListener { _, _, newVal -> fillCities(newVal, "", "") }
        // Reads the province wheel's current value so the districts come from the city list it
        // shows.
        cityWheel.setOnValueChangedListener { _, _, newVal -> fillDistricts(provinceWheel.value, newVal, "") }

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // `cancel()` fires this listener but `dismiss()` does not, so the cancel button and
        // outside touches reach `onCancel` while confirming does not.
        dialog.setOnCancelListener { listener?.onCancel() }

        cancel.setOnClickListener { dialog.cancel() }
        confirm.setOnClickListener {
            // A level with no entries shows one blank entry at index 0; `getOrNull` on the real
            // empty list turns that into null, and a null level makes the levels below it null
            // too.
            val province = provinces.getOrNull(provinceWheel.value)
            val city = province?.citys?.getOrNull(cityWheel.value)
            val district = city?.countys?.getOrNull(districtWheel.value)
            // The dialog closes before the listener runs, so the listener can open another one.
            dialog.dismiss()
            listener?.onSelected(province, city, district)
        }
        return dialog
    }

    private fun barButton(label: String, color: Int) = TextView(context).apply {
        text = label
        textSize = 15f
        setTextColor(color)
        gravity = Gravity.CENTER
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
    }

    private fun fillCities(provinceIndex: Int, cityName: String, districtName: String) {
        // An index outside the tree, or a province without cities, gives an empty list, which
        // `setWheel` shows as one blank entry.
        val cities = provinces.getOrNull(provinceIndex)?.citys ?: emptyList<CustomCityData.CitysInfo>()
        val cityIndex = indexOf(cities.map { it.cityName }, cityName)
        setWheel(cityWheel, cities.map { it.cityName ?: "" }, cityIndex)
        fillDistricts(provinceIndex, cityIndex, districtName)
    }

    private fun fillDistricts(provinceIndex: Int, cityIndex: Int, districtName: String) {
        val districts = provinces.getOrNull(provinceIndex)?.citys?.getOrNull(cityIndex)?.countys
                ?: emptyList<CustomCityData.CountysInfo>()
        setWheel(districtWheel, districts.map { it.countyName ?: "" }, indexOf(districts.map { it.countyName }, districtName))
    }

    /** Index of [name] in [names], or 0 when it is not there. */
    private fun indexOf(names: List<String?>, name: String): Int = names.indexOf(name).coerceAtLeast(0)

    /** Shows [names] on [wheel] at [index]; an empty list shows one blank entry. */
    private fun setWheel(wheel: NumberPicker, names: List<String>, index: Int) {
        // A `NumberPicker` needs at least one value for the range 0..0, hence the blank entry.
        val values = if (names.isEmpty()) arrayOf("") else names.toTypedArray()
        // The displayed values must never be shorter than the range, so clear them first.
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = values.size - 1
        wheel.displayedValues = values
        // `indexOf` already returns at least 0; this clamp keeps a stale index inside the new
        // range.
        wheel.value = index.coerceAtMost(values.size - 1)
    }
}
