/*
 * Builds a horizontal password field in code: an EditText followed by a show/hide toggle icon and
 * a clear icon, with the view itself acting as click, text and focus listener for them. The
 * constructors read the hint and then call init, which creates the three children and adds them in
 * that order. The two icons are shown only while the field has focus and holds text; onTextChanged
 * and onFocusChange both feed setVisibi to keep that rule. Clicking the toggle swaps the input
 * type between hidden and visible password and flips isShowPwd.
 */
package com.lanlelio.android.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.dip2px
import com.scwang.smartrefresh.layout.util.DensityUtil

class PassWordEditText : LinearLayout, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    /**
     * Mirrors the last focus state reported to onFocusChange, so that onTextChanged can skip icon
     * updates while the field is unfocused.
     */
    private var hasFocus: Boolean = false
    var textHintStr = "密码"

    lateinit var mContext: Context
    lateinit var editText: EditText
    lateinit var icLockPwd: ImageView
    lateinit var icClear: ImageView
    /**
     * False means the text is masked, which matches the input type set in init.
     */
    var isShowPwd = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // The hint is read before init runs, because init copies textHintStr into the EditText; if
        // the attribute is missing, the default is kept.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ChangePayPwd, defStyle, 0)
        textHintStr = a.getString(1) ?: textHintStr
        a.recycle()
        init()
    }

    /**
     * Delegates with defStyle 0, so attributes are still read; the one-argument constructor skips
     * them and keeps the default hint.
     */
    constructor(context: Context, set: AttributeSet) : this(context, set, 0)


    private fun init() {
        mContext = context
        setOrientation(HORIZONTAL)
        setGravity(Gravity.CENTER_VERTICAL)
        setBackground(mContext.resources.getDrawable(R.drawable.login_ed_select_border))

        //----------edittext
        editText = EditText(mContext)
        val layoutParamsED = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        editText.setBackground(null)
        // Weight 1, with both icons at weight 0, lets the EditText take the width left over after
        // the icons.
        layoutParamsED.weight = 1f
        editText.setId(R.id.login_ed_pwd)
        editText.setTextSize(14f)
        editText.setTextColor(mContext.resources.getColor(R.color.color_333_fff))
        editText.setHintTextColor(mContext.resources.getColor(R.color.color_ccc_666))
        editText.setHint(textHintStr)
        editText.setSingleLine(true);
        editText.setInputType(
            InputType.TYPE_CLASS_TEXT
                    or InputType.TYPE_TEXT_VARIATION_PASSWORD
        );
        editText.layoutParams = layoutParamsED
        editText.addTextChangedListener(this)
        editText.onFocusChangeListener = this


        //----------set invisibiimage ----------
        icLockPwd = ImageView(mContext)
        val layoutParamsIC = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParamsIC.weight = 0f
        layoutParamsIC.rightMargin = dip2px(4f)
        icLockPwd.setId(R.id.login_iclockpwd_id)
        icLockPwd.setImageResource(R.mipmap.icon_mima_bukejian)
        icLockPwd.visibility = View.GONE
        icLockPwd.layoutParams = layoutParamsIC
        icLockPwd.setOnClickListener(this)

        //----------set clear src ----------
        icClear = ImageView(mContext)
        val layoutParamsDelete = LinearLayout.LayoutParams(
            DensityUtil.dp2px(15.5f),
            DensityUtil.dp2px(15.5f)
        )
        layoutParamsDelete.weight = 0f
        icClear.setId(R.id.login_icclear_id)
        icClear.setImageResource(R.mipmap.icon_delete)
        icClear.visibility = View.GONE

        icClear.layoutParams = layoutParamsDelete
        icClear.setOnClickListener(this)

        addView(editText)  //第一个位置显示EditText
        addView(icLockPwd) //第二个位置显示小眼睛
        addView(icClear)  //第三个位置删除键
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login_iclockpwd_id -> {
                if (isShowPwd) {
                    gonePwd()
                } else {
                    visiblePwd()
                }
                // Moves the cursor to the end of the text after the input type changes.
                editText.setSelection(editText.text.length)
                // Flipped after the switch, so the branch above reads the state from before the
                // click.
                isShowPwd = !isShowPwd
            }
            R.id.login_icclear_id -> {
                // Clearing fires onTextChanged with empty text, which hides both icons while the
                // field is focused.
                editText.setText(null)
            }
        }
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (hasFocus) {
            setVisibi(s.isNotEmpty())
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }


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
        editText.inputType =
            InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_VARIATION_PASSWORD)
        icLockPwd.setImageResource(R.mipmap.icon_mima_bukejian)

    }

    private fun visiblePwd() {
        editText.inputType =
            InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        icLockPwd.setImageResource(R.mipmap.icon_mima_kejian)
    }

    fun gEditTextStr(): CharSequence = editText.text

    fun getEidtTextView() = editText

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        // Regaining focus restores the icons only if text is present; losing focus always hides
        // them.
        if (hasFocus) {
            setVisibi(editText.text.isNotEmpty())
        } else {
            setVisibi(hasFocus)
        }
    }


}
