/*
 * A password input built as a horizontal LinearLayout that holds a ClearTextInputEditText, a
 * show/hide icon and a clear icon, and acts as the click, text-change and focus listener for them.
 * Focus changes store hasFocus, and text changes read it, so the clear icon shows only while the
 * field is focused and not empty. Each click on the show/hide icon swaps the input type and icon
 * image, then flips isShowPwd.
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

class PassWordTextInputEditText : LinearLayout, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Reads no attributes, so the default hint stays in use.
     */
    constructor(context: Context) : super(context) { init() }
    /**
     * Passes defStyleAttr 0 so the three-argument constructor reads the hint attribute.
     */
    constructor(context: Context, set: AttributeSet) : this(context,set,0)
    lateinit var mContext: Context
    var textHintStr = "请输入密码"
    lateinit var editText:  ClearTextInputEditText
    /**
     * False matches the hidden input type and closed-eye image that init sets.
     */
    var isShowPwd = false
    lateinit var icLockPwd: ImageView                                                                   //密码是否可见图标
    lateinit var icClear: ImageView

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray=context.obtainStyledAttributes(attrs, R.styleable.ChangePayPwd, defStyleAttr, 0);
        // Index 1 of the ChangePayPwd styleable; a missing value keeps the default hint. This runs
        // before init because init copies textHintStr into the edit text.
        textHintStr=typedArray.getString(1)?:textHintStr
        typedArray.recycle()
        init()
    }

    private fun init() {
        mContext=context
        orientation=LinearLayout.HORIZONTAL
        gravity=Gravity.CENTER_VERTICAL
        background=mContext.resources.getDrawable(R.drawable.login_ed_select_border)
        setPadding(0, 0, 0, 0)
        editText = ClearTextInputEditText(mContext)
        var layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The edit text is the only child with a non-zero weight, so it takes the spare width
        // beside the two icons.
        layoutParams.weight = 1F
        layoutParams.setMargins(0, 0, 0, 0)
        editText.background = null
        editText.id=R.id.login_ed_pwd
        editText.hint = textHintStr
        editText.isSingleLine = true
        editText.textSize = 13F
        // The field starts with its text hidden, in line with isShowPwd being false.
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
        editText.layoutParams = layoutParams
        editText.addTextChangedListener(this)
        editText.onFocusChangeListener=this
        editText.setPadding(0, 0, 0, 0)

        icLockPwd = ImageView(mContext)
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.weight=0F
        layoutParams.rightMargin= dip2px(10F)
        icLockPwd.id = R.id.login_iclockpwd_id
        icLockPwd.setImageResource(R.mipmap.icon_mima_bukejian)
        icLockPwd.layoutParams = layoutParams
        icLockPwd.setOnClickListener(this)

        icClear=ImageView(mContext)
        val size=DensityUtil.dp2px(14F)
        layoutParams=LinearLayout.LayoutParams(size,DensityUtil.dp2px(14F))
        layoutParams.weight=0F
        icClear.id = R.id.login_icclear_id
        icClear.setImageResource(R.mipmap.icon_delete)
        // Starts GONE; after this only setVisibi changes it.
        icClear.visibility= GONE
        icClear.layoutParams = layoutParams
        icClear.setOnClickListener(this)


        addView(editText)
        addView(icLockPwd)
        addView(icClear)
    }

    override fun onClick(v: View?) {
        // Matches against the ids assigned in init.
        when(v?.id){                       //密码是否可见点击
            R.id.login_iclockpwd_id -> {
                if (isShowPwd)
                    gonePwd()
                else
                    visiblePwd()
                // Puts the cursor after the last character, for example at index 3 for "abc", once
                // the input type has changed.
                editText.setSelection(editText.text.toString().length)
                // The flip comes after the branch, so the branch sees the state from before the
                // click.
                isShowPwd=!isShowPwd
            }
            R.id.login_icclear_id -> {
                // Clearing fires onTextChanged with empty text, which hides the clear icon if the
                // field has focus.
                editText.setText(null)
            }
        }
    }

    /**
     * Starts false, so text set before the field ever gains focus does not show the clear icon.
     */
    private var hasFocus=false

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (hasFocus)
            setVisibi(s.length>0)
    }

    /**
     * When the text is empty, whatever b is, only the show/hide image is reset; the input type and
     * isShowPwd stay as they are.
     */
    private fun setVisibi(b:Boolean){
        var str:CharSequence?=editText.text
        if (str==null||str.isEmpty()){
            icLockPwd.setImageResource(R.mipmap.icon_mima_bukejian)
        }
        if (b){
            icClear.setVisibility(View.VISIBLE)
        }else{
            icClear.setVisibility(View.GONE)
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    //不可见
    private fun gonePwd() {
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT);     //密码不可见
        icLockPwd.setImageResource(R.mipmap.icon_mima_bukejian)
    }

    //可见
    private fun visiblePwd() {
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)
        icLockPwd.setImageResource(R.mipmap.icon_mima_kejian)
    }

    /**
     * Returns a String copy of the current text.
     */
    fun gEditTextStr(): CharSequence {
        return editText.text.toString()
    }

    fun getEidtTextView(): EditText {
        return editText
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The parameter shadows the field, so this is needed to store it.
        this.hasFocus=hasFocus
        if (hasFocus)
            setVisibi(editText.text.toString().length>0)                   //获得焦点时按内容设置清空图标是否可见
        else
            setVisibi(hasFocus)                                            //失去焦点时隐藏清空图标
    }
}
