/*
 * Builds a horizontal password field: a TextInputLayout holding a ClearTextInputEditText takes the
 * free width, followed by a visibility toggle icon and a clear icon. The view registers itself as
 * the edit text's text and focus listener, and those callbacks decide icon visibility. Both icons
 * show only while the field is focused and non-empty, and both hide when focus leaves. Tapping the
 * toggle switches the input type between masked and visible password and swaps its image. Tapping
 * clear empties the text.
 */
package com.bridara.agent.view

import android.content.Context
import android.support.design.widget.TextInputLayout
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
import com.lanlelio.android.view.ClearTextInputEditText
import com.scwang.smartrefresh.layout.util.DensityUtil

/**
 * 密码输入框
 */
class PassWordTextInputEditText : LinearLayout, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    /**
     * These lateinit fields are assigned in init, which every constructor calls, so they are ready
     * once construction ends.
     */
    lateinit var mContext: Context;
    lateinit var icLockPwd: ImageView;
    lateinit var editText: ClearTextInputEditText;
    lateinit var textInputLayout: TextInputLayout
    /**
     * True while the password is shown as plain text; it flips after each toggle tap and must stay
     * in step with the input type set by gonePwd and visiblePwd.
     */
    var isShowPwd = false;
    lateinit var icClear: ImageView;
    /**
     * Mirrors the edit text's focus; onTextChanged checks it, so text changes without focus leave
     * the icons untouched.
     */
    private var hasFocus: Boolean = false

    /**
     * Default hint, replaced when the ChangePayPwd attribute supplies one.
     */
    var textHintStr: String = "密码";

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * JvmOverloads also generates a (context, attrs) constructor with defStyle 0, the form used
     * for XML inflation.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : super(context, attrs, defStyle) {

        val ty = context.obtainStyledAttributes(attrs, R.styleable.ChangePayPwd, defStyle, 0);
        // index 1 of ChangePayPwd holds the hint text
        textHintStr = ty.getString(1) ?: textHintStr;

        // Returns the typed array to the framework once read.
        ty.recycle()

        // init copies textHintStr into the edit text, so the attribute must be read first.
        init()
    }

    private fun init() {
        mContext = context;
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        background = mContext.resources.getDrawable(R.drawable.login_ed_select_border)

        textInputLayout = TextInputLayout(mContext);
        // Zero width with weight 1 lets the text area take whatever width the two weight-0 icons
        // leave.
        val textInputParams = LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
            weight = 1f
        }
        textInputLayout.setHintTextAppearance(R.style.TextAppearence_App_TextInputLayout)
        textInputLayout.layoutParams = textInputParams

        editText = ClearTextInputEditText(mContext)
        val editTextParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        editText.background = null
        editText.id = R.id.login_ed_pwd
        editText.hint = textHintStr
        editText.setSingleLine(true);
        // Starts masked, matching isShowPwd false and the icon_visible image.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editText.layoutParams = editTextParams
        editText.addTextChangedListener(this)


        editText.onFocusChangeListener = this
        textInputLayout.addView(editText)


        icLockPwd = ImageView(mContext);
        val icLockParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        icLockParams.weight = 0f
        icLockParams.rightMargin = dip2px(4f)
        icLockPwd.id = R.id.login_iclockpwd_id
        icLockPwd.setImageResource(R.drawable.icon_visible)
        icLockPwd.visibility = View.GONE
        icLockPwd.layoutParams = icLockParams
        icLockPwd.setOnClickListener(this)


        icClear = ImageView(mContext);
        val mlp = LayoutParams(DensityUtil.dp2px(15.5f), DensityUtil.dp2px(15.5f));
        mlp.weight = 0f
        icClear.id = R.id.login_icclear_id
        icClear.setImageResource(R.mipmap.icon_delete)
        icClear.visibility = View.GONE
        icClear.layoutParams = mlp
        icClear.setOnClickListener(this)

        this.addView(textInputLayout)
        this.addView(icLockPwd)
        this.addView(icClear)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login_iclockpwd_id -> {
                if (isShowPwd) {
                    gonePwd();
                } else {
                    visiblePwd();
                }
                // Puts the cursor after the last character now that the input type has changed.
                editText.setSelection(editText.text.toString().length);
                isShowPwd = !isShowPwd
            }
            R.id.login_icclear_id -> {
                // The empty text fires onTextChanged with length 0, which hides both icons while
                // focused.
                editText.setText(null)
            }


        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


        // For example, typing "a" while focused shows both icons, and deleting it hides them
        // again.
        if (hasFocus) {
            if (s.length > 0) {

                setVisibi(true)
            } else {

                setVisibi(false)
            }
        }
    }

    /**
     * Shows or hides both icons together; neither is ever toggled alone.
     */
    private fun setVisibi(b: Boolean) {
        if (b) {
            icLockPwd.visibility = View.VISIBLE;
            icClear.visibility = View.VISIBLE;
        } else {
            icLockPwd.visibility = View.GONE;
            icClear.visibility = View.GONE;
        }
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }


    private fun gonePwd() {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        icLockPwd.setImageResource(R.drawable.icon_visible)
    }

    private fun visiblePwd() {

        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        icLockPwd.setImageResource(R.drawable.icon_invisible)
    }

    /**
     * Returns a String snapshot of the current text, not the live Editable.
     */
    fun gEditTextStr(): CharSequence {
        return editText.text.toString()
    }

    fun getEidtTextView(): EditText {
        return editText;
    }


    /**
     * Gaining focus shows the icons only if text exists ("abc" shows them, "" hides them). Losing
     * focus passes false, so the icons always hide.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        this.hasFocus = hasFocus;
        if (hasFocus) {

            setVisibi(editText.text.toString().length > 0);
        } else {

            setVisibi(hasFocus)

        }
    }
}
