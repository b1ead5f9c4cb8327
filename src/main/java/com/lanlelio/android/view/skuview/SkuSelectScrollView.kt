package com.lanlelio.android.view.skuview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.lanlelio.android.mvp.model.bean.responsebean.ProductDetailsResponse.ProductInfo.ProductPriceInfo.SkuInfos as Sku
import com.lanlelio.android.mvp.model.bean.responsebean.SkuAttribute

/**
 * Lets the user pick a sku by its attributes: one titled group of value buttons per attribute
 * name (in the order of the first sku's attributes), scrolling when they do not fit. A value can
 * be chosen only if some sku with stock has it together with the values already chosen in the
 * other groups; other values are greyed out. Tapping a value chooses it (replacing the group's
 * previous choice), tapping it again clears it; the [OnSkuListener] hears each change, and
 * [OnSkuListener.onSkuSelected] follows once every group has a value.
 */
class SkuSelectScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    private var listener: OnSkuListener? = null

    /** The skus to pick from; setting it rebuilds the groups with nothing chosen. */
    var skuList: List<Sku>? = null
        set(value) {
            field = value
            buildGroups()
        }

    /** Attribute names, one per group, and the distinct values of each. */
    private val attributeNames = ArrayList<String>()
    private val attributeValues = ArrayList<List<String>>()

    /** The chosen value of each group, or null. */
    private val selectedValues = ArrayList<String?>()

    /** The value buttons of each group. */
    private val valueButtons = ArrayList<List<TextView>>()

    init {
        addView(container, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setListener(listener: OnSkuListener) {
        this.listener = listener
    }

    /** Chooses the values of [sku] in every group, without calling the listener. */
    fun setSelectedSku(sku: Sku) {
        for (attribute in sku.attributes ?: emptyList()) {
            val group = attributeNames.indexOf(attribute.key ?: "")
            if (group >= 0) {
                selectedValues[group] = attribute.value
            }
        }
        refreshButtons()
    }

    /** Name of the first group with no value chosen, or "" when all have one. */
    fun getFirstUnelectedAttributeName(): String {
        val index = selectedValues.indexOfFirst { it == null }
        return if (index >= 0) attributeNames[index] else ""
    }

    private fun buildGroups() {
        container.removeAllViews()
        attributeNames.clear()
        attributeValues.clear()
        selectedValues.clear()
        valueButtons.clear()
        val skus = skuList ?: return
        if (skus.isEmpty()) return

        for (attribute in skus[0].attributes ?: emptyList()) {
            val name = attribute.key ?: ""
            attributeNames.add(name)
            val values = LinkedHashSet<String>()
            for (sku in skus) {
                sku.attributes?.firstOrNull { it.key == attribute.key }?.value?.let { values.add(it) }
            }
            attributeValues.add(values.toList())
            selectedValues.add(null)
        }

        val density = resources.displayMetrics.density
        for ((group, name) in attributeNames.withIndex()) {
            val title = TextView(context).apply {
                text = name
                textSize = 14f
                setTextColor(Color.parseColor("#333333"))
            }
            container.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = (12 * density).toInt()
                bottomMargin = (8 * density).toInt()
            })
            val flow = FlexboxLayout(context).apply { flexWrap = FlexWrap.WRAP }
            val buttons = attributeValues[group].map { value ->
                TextView(context).apply {
                    text = value
                    textSize = 13f
                    gravity = Gravity.CENTER
                    minWidth = (56 * density).toInt()
                    setPadding((12 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), (6 * density).toInt())
                    setOnClickListener { onValueClick(group, value) }
                    flow.addView(this, FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        rightMargin = (10 * density).toInt()
                        bottomMargin = (10 * density).toInt()
                    })
                }
            }
            valueButtons.add(buttons)
            container.addView(flow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        refreshButtons()
    }

    private fun onValueClick(group: Int, value: String) {
        val attribute = SkuAttribute(attributeNames[group], value)
        if (selectedValues[group] == value) {
            selectedValues[group] = null
            refreshButtons()
            listener?.onUnselected(attribute)
            return
        }
        selectedValues[group] = value
        refreshButtons()
        listener?.onSelect(attribute)
        if (selectedValues.all { it != null }) {
            findSku(selectedValues)?.let { listener?.onSkuSelected(it) }
        }
    }

    /** The sku whose attributes have exactly the [values] (one per group), or null. */
    private fun findSku(values: List<String?>): Sku? = skuList?.firstOrNull { matches(it, values) }

    /** Whether [sku] has every non-null value of [values] in its group. */
    private fun matches(sku: Sku, values: List<String?>): Boolean {
        for ((group, value) in values.withIndex()) {
            if (value == null) continue
            val skuValue = sku.attributes?.firstOrNull { it.key == attributeNames[group] }?.value
            if (skuValue != value) return false
        }
        return true
    }

    /** Whether some sku with stock has [value] in [group] together with the other groups' choices. */
    private fun isAvailable(group: Int, value: String): Boolean {
        val wanted = ArrayList(selectedValues)
        wanted[group] = value
        return skuList?.any { (it.stock ?: 0) > 0 && matches(it, wanted) } == true
    }

    private fun refreshButtons() {
        for ((group, buttons) in valueButtons.withIndex()) {
            for ((index, button) in buttons.withIndex()) {
                val value = attributeValues[group][index]
                val selected = selectedValues[group] == value
                val available = selected || isAvailable(group, value)
                button.isEnabled = available
                button.isSelected = selected
                // Chosen: red outline and text; choosable: grey box, dark text; not choosable:
                // light box, pale text.
                val (fill, stroke, text) = when {
                    selected -> Triple("#FFF0EF", "#FF403A", "#FF403A")
                    available -> Triple("#F5F5F5", "#F5F5F5", "#333333")
                    else -> Triple("#FAFAFA", "#FAFAFA", "#C8C8C8")
                }
                button.setTextColor(Color.parseColor(text))
                button.background = GradientDrawable().apply {
                    cornerRadius = 4 * resources.displayMetrics.density
                    setColor(Color.parseColor(fill))
                    setStroke(resources.displayMetrics.density.toInt().coerceAtLeast(1), Color.parseColor(stroke))
                }
            }
        }
    }
}
