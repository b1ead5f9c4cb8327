/*
 * Builds a horizontal password input row in code: an 80dp label, a weighted EditText, a show/hide
 * toggle icon and a clear icon. The hint and label text can come from styled attributes, which are
 * read before the children are built. The view registers itself as the field's text and focus
 * listener, so both icons appear only while the field has focus and holds text, and they hide when
 * focus leaves. Clicks are routed by view id: the clear icon empties the field, and the toggle
 * icon swaps between masked and visible password input, keeping isShowPwd in step.
 */
package com.lanlelio.android.view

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
import android.widget.TextView
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.dip2px
import com.scwang.smartrefresh.layout.util.DensityUtil

class TextPassWordEditText : LinearLayout, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    lateinit var mContext: Context

    lateinit var icLockPwd: ImageView
    lateinit var icClear: ImageView
    lateinit var tvDescribe: TextView
    lateinit var editText: EditText

    /**
     * These defaults survive when the attribute is missing, because getString then returns null
     * and the elvis fallbacks keep them.
     */
    var textHintStr = "密码"
    var textDescribe = ""

    /**
     * This constructor reads no attributes, so the label stays empty and the hint stays at its
     * default.
     */
    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, set: AttributeSet) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ChangePayPwd, defStyle, 0)
        // index 1: hint text, index 0: label text
        textHintStr = ta.getString(1) ?: textHintStr
        textDescribe = ta.getString(0) ?: textDescribe
        ta.recycle()
        // init must run after the attributes are read, since it copies textHintStr and
        // textDescribe into the child views; calling it earlier would always show the defaults.
        init()
    }

    private fun init() {
        mContext = context
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = mContext.resources.getDrawable(R.drawable.login_ed_select_border)

        tvDescribe = TextView(mContext)
        tvDescribe.text = textDescribe
        tvDescribe.setTextColor(mContext.resources.getColor(R.color.color_333_fff))
        tvDescribe.textSize = 14f
        tvDescribe.width = DensityUtil.dp2px(80f)

        editText = EditText(mContext)
        // Weight 1 lets the field take the width left after the 80dp label and
        // the icons.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        editText.background = null  //设置成透明
        params.weight = 1.0f
        editText.id = R.id.login_ed_pwd
        editText.textSize = 14f
        editText.setTextColor(mContext.resources.getColor(R.color.color_login_ed_text))
        editText.hint = textHintStr
        editText.setSingleLine(true)
        editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

        editText.layoutParams = params
        editText.addTextChangedListener(this)
        editText.onFocusChangeListener = this

        icLockPwd = ImageView(mContext)
        val param = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // A weight of zero keeps each icon at its own size, so only the EditText stretches.
        param.weight = 0.0f
        param.rightMargin = dip2px(4f)
        icLockPwd.id = R.id.login_iclockpwd_id
        icLockPwd.setImageResource(R.mipmap.icon_mima_bukejian)
        icLockPwd.visibility = View.GONE
        icLockPwd.layoutParams = param
        icLockPwd.setOnClickListener(this)

        icClear = ImageView(mContext)
        // The clear icon is a fixed 15.5dp square in both dimensions.
        val imageSize = DensityUtil.dp2px(15.5f)
        val params2 = LayoutParams(imageSize, DensityUtil.dp2px(15.5f))
        params2.weight = 0.0f
        icClear.id = R.id.login_icclear_id
        icClear.setImageResource(R.mipmap.icon_delete)
        icClear.visibility = View.GONE
        icClear.layoutParams = params2
        icClear.setOnClickListener(this)

        addView(tvDescribe)
        addView(editText)
        addView(icLockPwd)
        addView(icClear)
    }

    /**
     * Dispatch relies on the ids assigned in init; a click from any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login_icclear_id -> {
                editText.text = null
            }
            R.id.login_iclockpwd_id -> {
                if (isShowPwd) {
                    gonePwd()
                } else {
                    visiblePwd()
                }
                // Changing the input type rebuilds the text state, so the cursor is placed at the
                // end of the current text after each toggle.
                editText.setSelection(editText.text.length)
                // The flag flips after the type is applied, so it names the mode now showing:
                // false means masked, which matches the starting input type and icon set in init.
                isShowPwd = !isShowPwd
            }
        }
    }

    var isShowPwd = false

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Changes only reach the icons while focused, e.g. clearing the field via the icon gives an
     * empty sequence and hides both icons at once.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (hasFocus) {
            setVisibi(s.isNotEmpty())
        }
    }

    /**
     * Both icons always share one visibility; true shows them, false removes them from layout with
     * GONE.
     */
    private fun setVisibi(b: Boolean) {
        if (b) {
            icLockPwd.visibility = View.VISIBLE
            icClear.visibility = View.VISIBLE
        } else {
            icLockPwd.visibility = View.GONE
            icClear.visibility = View.GONE
        }
    }


    private fun gonePwd() {
        /**
         * 切换显示为密码，并且变化对应图标!
         */
        editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        icLockPwd.setImageResource(R.mipmap.icon_mima_bukejian)
    }

    private fun visiblePwd() {
        /**
         * 切换显示为明文，并且变化对应图标
         */
        editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        icLockPwd.setImageResource(R.mipmap.icon_mima_kejian)
    }

    /**
     * 获取控件中的文字内容
     */
    fun gEditTextStr(): CharSequence {
        return editText.text
    }

    /**
     * 返回所需要获取使用的Edittext
     */
    fun getEidtTextView(): EditText {
        return editText
    }

    /**
     * 监听编辑框焦点
     */
    private var hasFocus = false
    /**
     * Gaining focus shows the icons only if text already exists; losing focus passes false, so the
     * icons are always hidden then.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        if (hasFocus) {
            setVisibi(editText.text.isNotEmpty())
        } else {
            setVisibi(hasFocus)
        }

    }

}
