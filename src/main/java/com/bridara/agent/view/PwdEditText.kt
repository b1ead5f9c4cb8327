/*
 * A composite password field: a horizontal LinearLayout holding a weighted EditText and a trailing
 * eye icon that toggles between masked and visible input. Typing and focus changes on the EditText
 * call back into this class, which shows the icon only while the field is focused and non-empty.
 * Clicking the icon swaps the input type and icon image and flips isShowPwd. Focus changes also
 * swap the container border between the selected and unselected drawables.
 */
package com.bridara.agent.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.lanlelio.android.common.extensions.dip2px
import com.lanlelio.android.R

/**
 * Describe: 自定义输入密码的EditText
 */
class PwdEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    /**
     * False means masked; onClick reads it before flipping, so a false value leads to visiblePwd.
     */
    var isShowPwd = false
    /**
     * Mirrors the inner EditText's focus as set in onFocusChange; it gates the icon updates in
     * onTextChanged.
     */
    private var hasFocus = false

    lateinit var mContext: Context
    lateinit var icLockPwd: ImageView
    lateinit var editText: EditText

    init {
        init()
    }

    private fun init() {
        mContext = context
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The selected border is applied at start, before any focus change has happened.
        background = mContext.resources.getDrawable(R.drawable.login_ed_select_border)
        editText = EditText(mContext)
        var params = LayoutParams(0, LayoutParams.MATCH_PARENT)
        params.weight = 1f
        editText.background = null
        editText.setSingleLine(true)
        editText.hint = "请输入"
        editText.setTextColor(mContext.resources.getColor(R.color.color_black))
        editText.setHintTextColor(mContext.resources.getColor(R.color.color_999))
        editText.textSize = 12.6f
        // Starts masked, which matches isShowPwd false and the icon_visible image set below.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editText.layoutParams = params
        editText.addTextChangedListener(this)
        editText.onFocusChangeListener = this
        editText.setGravity(Gravity.RIGHT)
        icLockPwd = ImageView(mContext)
        params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.weight = 0f
        params.leftMargin = dip2px(8f)
        params.rightMargin = dip2px(4f)
        // onClick only acts on views with this id, so the icon needs it to toggle anything.
        icLockPwd.id = R.id.iclockpwd_id
        icLockPwd.setImageResource(R.drawable.icon_visible)
        // Stays hidden until the field is focused and holds text.
        icLockPwd.visibility = View.GONE
        icLockPwd.layoutParams = params
        icLockPwd.setOnClickListener(this)
        addView(editText)
        addView(icLockPwd)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iclockpwd_id) {
            if (isShowPwd) {
                gonePwd()
            } else {
                visiblePwd()
            }
            // Puts the cursor after the last character once the input type has been switched.
            editText.setSelection(editText.text.length)
            // Flipped after the switch, so two clicks go false to visible (true) and then back to
            // masked (false).
            isShowPwd = !isShowPwd
        }
    }

    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // While unfocused, text changes leave the icon as it is, which is gone after focus loss.
        if (hasFocus) {
            setVisibi(s.isNotEmpty())
        }
    }

    private fun setVisibi(boolean: Boolean) {
        if (boolean) {
            icLockPwd.visibility = View.VISIBLE
        } else {
            icLockPwd.visibility = View.GONE
        }
    }

    private fun gonePwd() {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        icLockPwd.setImageResource(R.drawable.icon_visible)
    }

    private fun visiblePwd() {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        icLockPwd.setImageResource(R.drawable.icon_invisible)
    }

    fun gEditTextStr(): CharSequence {
        return editText.text
    }

    fun getEidtTextView(): EditText {
        return editText
    }

    /**
     * On gaining focus the icon reappears only for non-empty text.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        if (hasFocus) {
            setVisibi(editText.text.isNotEmpty())
            background = mContext.resources.getDrawable(R.drawable.login_ed_select_border)
        } else {
            background = mContext.resources.getDrawable(R.drawable.login_ed_unselect_border)
            // hasFocus is false in this branch, so this always hides the icon.
            setVisibi(hasFocus)
        }
    }
}
