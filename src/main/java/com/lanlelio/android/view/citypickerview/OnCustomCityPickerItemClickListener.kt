package com.lanlelio.android.view.citypickerview

import com.lanlelio.android.mvp.model.bean.responsebean.CustomCityData

/**
 * Answers of [CustomCityPicker]; override what you need.
 */
abstract class OnCustomCityPickerItemClickListener {

    /**
     * The confirmed choice. A level is null when the level above has no entries (e.g. a province
     * without cities).
     */
    open fun onSelected(province: CustomCityData?, city: CustomCityData.CitysInfo?, district: CustomCityData.CountysInfo?) {
    }

    /** The picker was closed without confirming. */
    open fun onCancel() {
    }
}
