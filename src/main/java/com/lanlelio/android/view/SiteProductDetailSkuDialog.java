/*
 * Shows a bottom-anchored form that collects a selling price, product name, remark and quantity,
 * and returns them through OnSiteDialogClickListener. Before showing, showDialog records a mode
 * value and labels the submit button for it. Every click goes to the one onClick, which routes by
 * view id. Submit checks the fields in a fixed order and stops at the first failure with a toast;
 * otherwise it calls the listener and dismisses. The plus and minus buttons step the quantity text
 * and refresh the minus button's state. A listener must be set through
 * setOnSiteDialogClickListener before submit is pressed.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.lanlelio.android.R;

public class SiteProductDetailSkuDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public SiteProductDetailSkuDialog(@NonNull Context context) {
        this(context, R.style.transparentFrameWindowStyleCalendar);
    }

    public SiteProductDetailSkuDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    //商品价格
    EditText edSkuSellingPrice;
    ImageView ivSkuLogo;
    EditText edProductName;//商品名称
    EditText edReMark;//商品备注
    Button btnSubmit;//提交
    TextView tvUpdatePrice;
    TextView btnSkuQuantityMinus;//购买数量减1操作按钮
    TextView btnSkuQuantityPlus;//购买数量加1操作按钮
    EditText etSkuQuantityInput;//商品数量


    /**
     * Sets up the window first as a full-width sheet at the bottom, then looks up the form views;
     * onAttachedToWindow later applies its own window settings on top of these.
     */
    private void initView() {
        setContentView(R.layout.dialog_sitedetail);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置显示位置
        lp.y = dialogWindow.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp);
        // 设置点击外围解散
        setCanceledOnTouchOutside(true);

        edSkuSellingPrice = findViewById(R.id.site_detail_ed_selling_price);
        tvUpdatePrice = findViewById(R.id.site_detail_tv_update_price);
        ivSkuLogo = findViewById(R.id.site_detail_iv_logo);
        edReMark = findViewById(R.id.site_detail_ed_product_remark);
        edProductName = findViewById(R.id.site_detail_ed_product_name);
        btnSkuQuantityMinus = findViewById(R.id.site_detail_product_sku_tv_reduce);
        etSkuQuantityInput = findViewById(R.id.site_detail_product_sku_tv_quantity);
        btnSkuQuantityPlus = findViewById(R.id.site_detail_product_sku_tv_add);

        btnSubmit = findViewById(R.id.site_detail_btn_submit);
        // Submit, close, plus and minus all share this dialog as listener, so each of their clicks
        // lands in onClick.
        btnSubmit.setOnClickListener(this);
        findViewById(R.id.site_detail_ib_close).setOnClickListener(this);
        btnSkuQuantityPlus.setOnClickListener(this);
        btnSkuQuantityMinus.setOnClickListener(this);
    }


    /**
     * Called after each plus or minus step. At 1 or below, minus is disabled and greyed with
     * color_ccc so the count cannot be stepped lower; above 1 it is enabled with color_444. Plus
     * and the text field are enabled in both branches, so going from 2 to 1 disables only minus.
     */
    private void updateQuantityOperator(int quantity) {
        // 如果已经选择为几件，则 btnSkuQuantityMinus 可被操作
        if (quantity <= 1) {
            btnSkuQuantityMinus.setEnabled(false);
            btnSkuQuantityMinus.setTextColor(context.getResources().getColor(R.color.color_ccc));
            btnSkuQuantityPlus.setEnabled(true);
        } else {
            btnSkuQuantityMinus.setEnabled(true);
            btnSkuQuantityMinus.setTextColor(context.getResources().getColor(R.color.color_444));
            btnSkuQuantityPlus.setEnabled(true);
        }
        etSkuQuantityInput.setEnabled(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Window dialogWindow = getWindow();
        //键盘调起时窗口随之平移
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Gravity.BOTTOM anchors the sheet to the bottom edge, and clearing the decor padding lets
        // the content reach both sides.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
    }

    //1:加入购物车
    //2:立即购买
    private int mType;

    /**
     * Any value other than 1 gets the buy-now label, but mType keeps the raw value and is passed
     * to the listener unchanged.
     */
    public void showDialog(int Type) {
        mType = Type;
        if (Type == 1) {
            btnSubmit.setText("加入购物车");
        } else {
            btnSubmit.setText("立即购买");
        }
        show();
    }

    public OnSiteDialogClickListener getOnSiteDialogClickListener() {
        return onSiteDialogClickListener;
    }

    OnSiteDialogClickListener onSiteDialogClickListener;

    public void setOnSiteDialogClickListener(OnSiteDialogClickListener onSiteDialogClickListener) {
        this.onSiteDialogClickListener = onSiteDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.site_detail_btn_submit:
                // Checks run in this order: price present, price parses, price above zero, name
                // present, remark present, quantity parses. For example, "0" parses to 0.0 and
                // fails the above-zero check with the same toast as unparsable text like "abc".
                if (edSkuSellingPrice.getText().toString().isEmpty()) {
                    Toast.makeText(context, "请输入商品价格", Toast.LENGTH_SHORT).show();
                    return;
                }
                double sellingPrice;
                try {
                    sellingPrice = Double.parseDouble(edSkuSellingPrice.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请输入正确的商品价格", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sellingPrice <= 0) {
                    Toast.makeText(context, "请输入正确的商品价格", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edProductName.getText().toString().isEmpty()) {
                    Toast.makeText(context, "请输入商品名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edReMark.getText().toString().isEmpty()) {
                    Toast.makeText(context, "请输入商品备注", Toast.LENGTH_LONG).show();
                    return;
                }

                int skuQuantity;
                try {
                    // Only parseability of the quantity is checked here; the parsed value goes to
                    // the listener as typed.
                    skuQuantity = Integer.parseInt(etSkuQuantityInput.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请输入商品数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Name and remark are read again from their fields, and the double price is boxed
                // to the Double parameter. The dialog dismisses only after the callback returns.
                onSiteDialogClickListener.OnSiteDialogClickCallBack(mType, sellingPrice, edProductName.getText().toString(), edReMark.getText().toString(), skuQuantity);
                dismiss();
                break;
            case R.id.site_detail_ib_close:
                dismiss();
                break;
            case R.id.site_detail_product_sku_tv_add:
                String quantityStr = etSkuQuantityInput.getText().toString();
                // Empty quantity text leaves everything unchanged; otherwise "3" becomes "4".
                if (TextUtils.isEmpty(quantityStr)) {
                    return;
                }
                int quantity = Integer.parseInt(quantityStr);
                quantity = quantity + 1;
                quantityStr = String.valueOf(quantity);
                etSkuQuantityInput.setText(quantityStr);
                // Moves the cursor after the last digit of the new text.
                etSkuQuantityInput.setSelection(quantityStr.length());
                updateQuantityOperator(quantity);

                break;
            case R.id.site_detail_product_sku_tv_reduce:
                String quantityStr2 = etSkuQuantityInput.getText().toString();
                if (TextUtils.isEmpty(quantityStr2)) {
                    return;
                }
                int quantity2 = Integer.parseInt(quantityStr2);
                // Steps down only from above 1, so the button never takes the count below 1; at 1
                // a press changes nothing.
                if (quantity2 > 1) {
                    quantity2 = quantity2 - 1;
                    quantityStr2 = String.valueOf(quantity2);
                    etSkuQuantityInput.setText(quantityStr2);
                    etSkuQuantityInput.setSelection(quantityStr2.length());
                    updateQuantityOperator(quantity2);
                }
                break;
        }
    }

    /**
     * Receives the mode from showDialog plus the checked price, name, remark and quantity.
     */
    public interface OnSiteDialogClickListener {
        void OnSiteDialogClickCallBack(int type, Double skuSellingPrice, String skuName, String skuRemark, int skuQuantity);
    }
}
