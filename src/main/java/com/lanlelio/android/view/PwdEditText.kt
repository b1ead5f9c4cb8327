/*
 * Builds a horizontal input row with a text field that fills the width and an icon after it that
 * switches the text between masked and plain. The field's text-change and focus callbacks decide
 * whether the icon shows: only while the field has focus and holds text. Focus also swaps the
 * row's border drawable. isShowPwd records the current mode, and onClick flips it after changing
 * the input type and icon.
 */
package com.lanlelio.android.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.dip2px

class PwdEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, TextWatcher,
    View.OnFocusChangeListener {

    lateinit var mContext: Context
    lateinit var editText: EditText
    lateinit var icLockPwd: ImageView
    var isShowPwd: Boolean = false
    /**
     * Copies the inner EditText's focus state, set in onFocusChange, so onTextChanged can check
     * it.
     */
    private var hasFocus: Boolean = false

    init {
        init()
    }

    private fun init() {
        mContext = context
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The selected border is applied at build time, before the field has ever gained focus.
        background = mContext.resources.getDrawable(R.drawable.login_ed_select_border)
        editText = EditText(mContext)
        // A width of 0 with weight 1 makes the field take all the space the icon leaves.
        var params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        params.weight = 1F
        editText.background = null
        editText.setSingleLine(true)
        editText.hint = "请输入"
        editText.setTextColor(mContext.resources.getColor(R.color.color_black));
        editText.setHintTextColor(mContext.resources.getColor(R.color.color_999));
        editText.setTextSize(12.6F)
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), which masks the
        // text; this matches isShowPwd starting false.
        editText.inputType = 129
        editText.layoutParams = params
        editText.addTextChangedListener(this)
        editText.onFocusChangeListener = this
        editText.gravity = Gravity.RIGHT;
        icLockPwd = ImageView(mContext)
        var params1: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        params1.weight = 0F
        params1.leftMargin = dip2px(8F)
        params1.rightMargin = dip2px(4F)

        // The when branch in onClick matches on this id, so the icon needs it.
        icLockPwd.id = R.id.iclockpwd_id
        icLockPwd.setImageResource(R.mipmap.icon_mima_bukejian)
        // Stays hidden until the field is focused and holds text.
        icLockPwd.visibility = View.GONE
        icLockPwd.layoutParams = params1
        icLockPwd.setOnClickListener(this)
        addView(editText)
        addView(icLockPwd)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iclockpwd_id -> {
                if (isShowPwd) {
                    //密码隐藏
                    gonePwd()
                } else {
                    //密码显示
                    visiblePwd()
                }
                // Puts the cursor after the last character once the input type has been switched.
                editText.setSelection(editText.text.length)
                // Flipped only after the switch, so the test above reads the mode from before the
                // click.
                isShowPwd = !isShowPwd
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Text set while the field is unfocused leaves the icon as it is.
        if (hasFocus) {
            setVisibi(!s.isEmpty())
        }
    }

    private fun setVisibi(b: Boolean) {
        if (b) {
            icLockPwd.visibility = View.VISIBLE
        } else {
            icLockPwd.visibility = View.GONE
        }
    }

    private fun gonePwd() {
        editText.inputType = 129
        icLockPwd.setImageResource(R.mipmap.icon_mima_bukejian)
    }

    private fun visiblePwd() {
        // 145 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144), which
        // shows the text plainly.
        editText.inputType = 145
        icLockPwd.setImageResource(R.mipmap.icon_mima_kejian)
    }


    fun gEditTextStr(): CharSequence {
        return editText.text
    }

    fun getEidtTextView(): EditText {
        return editText
    }

    /**
     * On gaining focus, the icon shows only if text exists. On losing focus, hasFocus is false, so
     * setVisibi hides the icon.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        if (hasFocus) {
            setVisibi(!editText.text.isEmpty())
            background = mContext.resources.getDrawable(R.drawable.login_ed_select_border)
        } else {
            background = mContext.resources.getDrawable(R.drawable.login_ed_unselect_border)
            setVisibi(hasFocus)
        }
    }
}
