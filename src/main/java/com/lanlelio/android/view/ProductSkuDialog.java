/*
 * Lets the user pick one product variant (SKU), a quantity and a remark in a dialog that sits at
 * the bottom of the screen, then hands the result back through a Callback. setData must be called
 * before the dialog is used: it stores the product details, the callback and the stock format
 * string, preselects the first SKU that has stock, and sets the quantity controls. After that, the
 * SkuSelectScrollView listener keeps selectedSku, the image, the price, the summary text and the
 * quantity buttons in step, and posts EventBus events so other subscribers see the chosen summary
 * and price. Submit checks the selection, the quantity and the stock, fills the shared productInfo
 * object, calls onAdded and dismisses.
 */
package com.lanlelio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.hazz.kotlinmvp.glide.GlideApp;
import com.lanlelio.android.R;
import com.lanlelio.android.mvp.evnetbus.RemoveSkuInfoStrEvent;
import com.lanlelio.android.mvp.evnetbus.UpdateProductPriceEvent;
import com.lanlelio.android.mvp.evnetbus.UpdateSkuInfoStrEvent;
import com.lanlelio.android.mvp.model.bean.responsebean.PriceReasonsResponse;
import com.lanlelio.android.mvp.model.bean.responsebean.ProductDetailsResponse;
import com.lanlelio.android.mvp.model.bean.responsebean.ProductInfo;
import com.lanlelio.android.mvp.model.bean.responsebean.SkuAttribute;
import com.lanlelio.android.view.skuview.OnSkuListener;
import com.lanlelio.android.view.skuview.SkuSelectScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 选择规格 Dialog
 */
public class ProductSkuDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private String priceFormat;
    /**
     * SKU list of the current product, set in setData; updateSkuData reads its first entry for the
     * prompt text when no SKU has stock.
     */
    private List<ProductDetailsResponse.ProductInfo.ProductPriceInfo.SkuInfos> skuList;
    private ProductDetailsResponse mProductDetailsInfo;
    private Callback callback;
    /**
     * One instance, created in the constructor and filled again on each valid submit, so every
     * onAdded call receives this same object.
     */
    ProductInfo productInfo;
    /**
     * Quoted attribute values of the current choice; rebuilt on a full SKU selection and edited
     * piece by piece in onSelect and onUnselected.
     */
    private String skuMsg = "";
    /**
     * Attribute keys joined with no separator; onSkuSelected and onSelect append to it and
     * onUnselected removes keys with String.replace.
     */
    private String skuStr = "";
    /**
     * Format string that takes the stock count; it is null until setData runs, so SKU selection
     * must not happen before that.
     */
    private String stockQuantityFormat;
    /**
     * Null while no complete in-stock SKU is chosen; the quantity clamping, the button states and
     * the submit checks all branch on it.
     */
    private ProductDetailsResponse.ProductInfo.ProductPriceInfo.SkuInfos selectedSku;

    ImageButton ibSkuClose;

    EditText etSkuQuantityInput;

    SkuSelectScrollView scrollSkuList;

    ImageView ivSkuLogo, btnSkuQuantityPlus, btnSkuQuantityMinus;

    TextView tvSkuInfo, tvSkuQuantity, tvSkuSellingPrice;

    Button btnSubmit;

    EditText edReMark;

    /**
     * Uses the dialog's default transparent frame theme.
     */
    public ProductSkuDialog(@NonNull Context context, ArrayList<PriceReasonsResponse.ReasonModel> reasonModels) {
        this(context, R.style.transparentFrameWindowStyleCalendar, reasonModels);
    }

    /**
     * All views are looked up and their listeners attached here, so setData can be called right
     * after construction.
     */
    public ProductSkuDialog(@NonNull Context context, @StyleRes int themeResId, ArrayList<PriceReasonsResponse.ReasonModel> reasonModels) {
        super(context, themeResId);

        this.context = context;

        productInfo = new ProductInfo();

        initView();
    }

    private void initView() {

        setContentView(R.layout.dialog_product_sku);

        // Sizes the window to full width, moves it down by the display height and wraps its
        // height; onAttachedToWindow later sets gravity and layout again once the window is
        // attached.
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);

        ibSkuClose = findViewById(R.id.ib_sku_close);
        btnSkuQuantityMinus = findViewById(R.id.dialog_product_sku_tv_reduce);
        etSkuQuantityInput = findViewById(R.id.dialog_product_sku_tv_num);
        btnSkuQuantityPlus = findViewById(R.id.dialog_product_sku_tv_add);
        scrollSkuList = findViewById(R.id.scroll_sku_list);
        ivSkuLogo = findViewById(R.id.iv_sku_logo);
        tvSkuQuantity = findViewById(R.id.tv_sku_quantity);
        tvSkuInfo = findViewById(R.id.tv_sku_info);
        btnSubmit = findViewById(R.id.btn_submit);
        tvSkuSellingPrice = findViewById(R.id.tv_sku_selling_price);
        edReMark = findViewById(R.id.dialog_product_sku_ed_remark);

        ivSkuLogo.setOnClickListener(this);
        ibSkuClose.setOnClickListener(this);
        btnSkuQuantityMinus.setOnClickListener(this);
        btnSkuQuantityPlus.setOnClickListener(this);

        etSkuQuantityInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field returns early, so clearing the text leaves the buttons as
                        // they were; this also runs for each setText made by the plus and minus
                        // handlers.
                        String stringShopNo = s.toString();
                        if (TextUtils.isEmpty(stringShopNo)) return;
                        int intShopNo = Integer.parseInt(stringShopNo);
                        updateQuantityOperator(intShopNo);
                        // The field is capped at 999 through the plus button: typing 999 disables
                        // plus and enables minus, while 998 enables plus again.
                        if (intShopNo >= 999) {
                            btnSkuQuantityPlus.setClickable(false);
                            btnSkuQuantityPlus.setEnabled(false);
                            btnSkuQuantityMinus.setClickable(true);
                            btnSkuQuantityMinus.setEnabled(true);
                        } else {
                            btnSkuQuantityPlus.setClickable(true);
                            btnSkuQuantityPlus.setEnabled(true);
                        }
                    }
                });

        etSkuQuantityInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs only on the keyboard's Done action and only with a SKU selected, and clamps
                // the typed value into the range from 1 to stock; for example, with stock 5,
                // typing 8 becomes "5" and typing 0 becomes "1".
                if (actionId == EditorInfo.IME_ACTION_DONE && selectedSku != null) {
                    String quantity = etSkuQuantityInput.getText().toString();
                    if (TextUtils.isEmpty(quantity)) return false;
                    int qua = Integer.parseInt(quantity);
                    if (qua <= 1) {
                        etSkuQuantityInput.setText("1");
                        etSkuQuantityInput.setSelection(1);
                        updateQuantityOperator(1);
                    } else if (qua >= selectedSku.getStock()) {
                        String stock = String.valueOf(selectedSku.getStock());
                        etSkuQuantityInput.setText(stock);
                        etSkuQuantityInput.setSelection(stock.length());
                        updateQuantityOperator(selectedSku.getStock());

                    } else {
                        etSkuQuantityInput.setSelection(quantity.length());
                        updateQuantityOperator(qua);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default Done
                // handling still runs.
                return false;
            }
        });

        // 选择规格属性
        scrollSkuList.setListener(new OnSkuListener() {

            @Override
            public void onSkuSelected(ProductDetailsResponse.ProductInfo.ProductPriceInfo.SkuInfos sku) {

                selectedSku = sku;

                // Uses the SKU's own image when it has a URL, and falls back to the product's main
                // picture otherwise.
                GlideApp.with(context)
                        .load(TextUtils.isEmpty(selectedSku.getImageUrl()) ? mProductDetailsInfo.getProductInfo().getProductImageInfo().getMainPicUrl() : selectedSku.getImageUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.pic_sku_default).transforms(new CenterCrop(), new RoundedCorners(15)))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(ivSkuLogo);

                List<SkuAttribute> attributes = selectedSku.getAttributes();

                StringBuilder selectedSkuSb = new StringBuilder();

                for (int i = 0; i < attributes.size(); i++) {
                    if (i != 0) {
                        selectedSkuSb.append("　");
                    }
                    SkuAttribute attribute = attributes.get(i);
                    selectedSkuSb.append("\"" + attribute.getValue() + "\"");
                    skuStr += attribute.getKey();
                }
                skuMsg = selectedSkuSb.toString();

                tvSkuInfo.setText("已选：" + selectedSkuSb.toString());

                tvSkuSellingPrice.setText(context.getString(R.string.rmb_X, selectedSku.getPrice()));
                // Other subscribers get the new summary text and the SKU price as a double.
                EventBus.getDefault().post(new UpdateSkuInfoStrEvent(selectedSkuSb.toString()));
                EventBus.getDefault().post(new UpdateProductPriceEvent(selectedSku.getPrice().doubleValue()));
                tvSkuQuantity.setText(String.format(stockQuantityFormat, selectedSku.getStock()));

                // Submit is shown for any selected SKU, whatever its stock; the stock check
                // happens at submit time.
                btnSubmit.setVisibility(View.VISIBLE);

                // Refreshes the button states for the quantity already typed, and treats an empty
                // field as 0.
                String quantity = etSkuQuantityInput.getText().toString();
                if (!TextUtils.isEmpty(quantity)) {
                    updateQuantityOperator(Integer.valueOf(quantity));
                } else {
                    updateQuantityOperator(0);
                }
            }

            @Override
            public void onUnselected(SkuAttribute unselectedAttribute) {
                // Tells subscribers which value to remove from their summary, then resets the
                // image and the price to product-level values because no full SKU is chosen any
                // more.
                EventBus.getDefault().post(new RemoveSkuInfoStrEvent(unselectedAttribute.getValue()));
                selectedSku = null;
                GlideApp.with(context)
                        .load(mProductDetailsInfo.getProductInfo().getProductImageInfo().getMainPicUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.pic_sku_default).transforms(new CenterCrop(), new RoundedCorners(15)))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(ivSkuLogo);
                tvSkuSellingPrice.setText(context.getString(R.string.rmb_X, mProductDetailsInfo.getProductInfo().getProductPriceInfo().getPrice()));
                // The scroll view names the first attribute still unchosen, and that name becomes
                // the prompt.
                String tipText = scrollSkuList.getFirstUnelectedAttributeName();
                tvSkuInfo.setText("请选择：" + tipText);
                String quantity = etSkuQuantityInput.getText().toString();
                if (!TextUtils.isEmpty(quantity)) {
                    updateQuantityOperator(Integer.valueOf(quantity));
                } else {
                    updateQuantityOperator(0);
                }
                // String.replace removes every occurrence, so skuMsg "RedXL" with Red unselected
                // becomes "XL"; skuStr loses the key in the same way.
                skuMsg = skuMsg.replace(unselectedAttribute.getValue(), "");
                skuStr = skuStr.replace(unselectedAttribute.getKey(), "");
            }

            @Override
            public void onSelect(SkuAttribute selectAttribute) {
                // The key has just been appended, so the contains check passes and any earlier
                // copy of the value is removed from skuMsg before it is appended again; a
                // reselected value therefore appears once, at the end.
                skuStr += selectAttribute.getKey();
                if (skuStr.contains(selectAttribute.getKey())) {
                    skuMsg = skuMsg.replace(selectAttribute.getValue(), "");
                }
                skuMsg += selectAttribute.getValue();
                String tipText = scrollSkuList.getFirstUnelectedAttributeName();
                tvSkuInfo.setText("请选择：" + tipText);
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantity = etSkuQuantityInput.getText().toString();
                // When the scroll view holds SKUs, a full selection is required before anything
                // else is checked.
                if (scrollSkuList.getSkuList() != null && scrollSkuList.getSkuList().size() > 0 && selectedSku == null) {
                    Toast.makeText(context, "请选择商品属性", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(quantity)) {
                    Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The checks run in order, so an empty field gets the enter-quantity message
                // before 0 gets its own message.
                int quantityInt = Integer.parseInt(quantity);
                if (quantityInt == 0) {
                    Toast.makeText(getContext(), "商品数量不能为0，请修改数量", Toast.LENGTH_SHORT).show();
                    return;
                }

                // This branch is reached when the SKU-list check above lets a null selection
                // through, as with an empty list; stock is not checked and a null SKU is stored.
                if (selectedSku == null) {
                    productInfo.setSkuInfo(selectedSku);
                    productInfo.setQuantity(quantityInt);
                    productInfo.setSkuDescriptionInfo(tvSkuInfo.getText().toString());
                    productInfo.setRemark(edReMark.getText().toString());
                    callback.onAdded(productInfo);
                    dismiss();
                } else {
                    // Quantity may equal stock but not go over it; with stock 3, 4 shows the
                    // over-stock message and leaves the dialog open.
                    if (quantityInt <= selectedSku.getStock()) {
                        productInfo.setSkuInfo(selectedSku);
                        productInfo.setQuantity(quantityInt);
                        productInfo.setSkuDescriptionInfo(tvSkuInfo.getText().toString());
                        productInfo.setRemark(edReMark.getText().toString());
                        callback.onAdded(productInfo);
                        dismiss();
                    } else {
                        Toast.makeText(getContext(), "商品数量超出库存，请修改数量", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The parameter named productInfo is the full details response and hides the productInfo
     * field, so that field is not changed here.
     */
    public void setData(ProductDetailsResponse productInfo,
                        Callback callback) {
        mProductDetailsInfo = productInfo;
        skuList = productInfo.getProductInfo().getProductPriceInfo().getSkuInfos();
        this.callback = callback;
        priceFormat = context.getString(R.string.comm_price_format);
        stockQuantityFormat = context.getString(R.string.product_detail_sku_stock);
        updateSkuData();
        // Sets the buttons for a starting quantity of 1, using the selectedSku just chosen by
        // updateSkuData.
        updateQuantityOperator(1);
    }

    /**
     * Chooses between three states: an in-stock SKU is preselected, SKUs exist but none has stock,
     * or there are no SKUs at all; the last two show the product-level image and price.
     */
    private void updateSkuData() {
        scrollSkuList.setSkuList(mProductDetailsInfo.getProductInfo().getProductPriceInfo().getSkuInfos());
        if (mProductDetailsInfo.getProductInfo().getProductPriceInfo().getSkuInfos() != null && mProductDetailsInfo.getProductInfo().getProductPriceInfo().getSkuInfos().size() > 0) {
            // getFirstSku returns the first SKU whose stock is above 0, so a SKU with no stock is
            // never preselected.
            ProductDetailsResponse.ProductInfo.ProductPriceInfo.SkuInfos selectedSku = getFirstSku();
            if (selectedSku != null) {
                this.selectedSku = selectedSku;
                scrollSkuList.setSelectedSku(selectedSku);
                GlideApp.with(context)
                        .load(TextUtils.isEmpty(this.selectedSku.getImageUrl()) ? mProductDetailsInfo.getProductInfo().getProductImageInfo().getMainPicUrl() : this.selectedSku.getImageUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.pic_sku_default).transforms(new CenterCrop(), new RoundedCorners(15)))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(ivSkuLogo);
                tvSkuSellingPrice.setText(context.getString(R.string.rmb_X, this.selectedSku.getPrice()));
                EventBus.getDefault().post(new UpdateProductPriceEvent(this.selectedSku.getPrice().doubleValue()));
                tvSkuQuantity.setText(String.format(stockQuantityFormat, this.selectedSku.getStock()));
                // Submit is hidden when the preselected SKU has no stock.
                btnSubmit.setVisibility(this.selectedSku.getStock() > 0 ? View.VISIBLE : View.INVISIBLE);
                // Builds the same quoted, space-joined summary as onSkuSelected but does not add
                // keys to skuStr.
                List<SkuAttribute> attributes = this.selectedSku.getAttributes();
                StringBuilder selectedSkuSb = new StringBuilder();
                for (int i = 0; i < attributes.size(); i++) {
                    if (i != 0) {
                        selectedSkuSb.append("　");
                    }
                    SkuAttribute attribute = attributes.get(i);
                    selectedSkuSb.append("\"" + attribute.getValue() + "\"");
                }
                skuMsg = selectedSkuSb.toString();
                tvSkuInfo.setText("已选：" + selectedSkuSb.toString());
                EventBus.getDefault().post(new UpdateSkuInfoStrEvent(selectedSkuSb.toString()));
            } else {
                GlideApp.with(context)
                        .load(mProductDetailsInfo.getProductInfo().getProductImageInfo().getMainPicUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.pic_sku_default).transforms(new CenterCrop(), new RoundedCorners(15)))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(ivSkuLogo);
                tvSkuSellingPrice.setText(context.getString(R.string.rmb_X, mProductDetailsInfo.getProductInfo().getProductPriceInfo().getPrice()));
                EventBus.getDefault().post(new UpdateProductPriceEvent(mProductDetailsInfo.getProductInfo().getProductPriceInfo().getPrice().doubleValue()));

                tvSkuQuantity.setText("");
                // Requires the first SKU to have at least one attribute, because get(0) throws on
                // an empty list.
                tvSkuInfo.setText("请选择：" + skuList.get(0).getAttributes().get(0).getKey());
            }
        } else {
            GlideApp.with(context)
                    .load(mProductDetailsInfo.getProductInfo().getProductImageInfo().getMainPicUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.pic_sku_default).transforms(new CenterCrop(), new RoundedCorners(15)))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(ivSkuLogo);
            tvSkuSellingPrice.setText(context.getString(R.string.rmb_X, mProductDetailsInfo.getProductInfo().getProductPriceInfo().getPrice()));
            EventBus.getDefault().post(new UpdateProductPriceEvent(mProductDetailsInfo.getProductInfo().getProductPriceInfo().getPrice().doubleValue()));

            tvSkuQuantity.setText("");
            // No SKUs means the prompt stays empty after the colon.
            tvSkuInfo.setText("请选择：");
        }
    }

    /**
     * Both buttons and the input are enabled in every case except one: a selected SKU with num at
     * or below 1 disables minus, so for example num 1 turns minus off. Plus stays enabled at or
     * above stock, and the add handler then stops the increase with a message.
     */
    private void updateQuantityOperator(int num) {
        if (selectedSku == null) {
            btnSkuQuantityMinus.setEnabled(true);
            btnSkuQuantityPlus.setEnabled(true);
            etSkuQuantityInput.setEnabled(true);
        } else {
            if (num <= 1) {
                btnSkuQuantityMinus.setEnabled(false);
                btnSkuQuantityPlus.setEnabled(true);
            } else if (num >= selectedSku.getStock()) {
                btnSkuQuantityMinus.setEnabled(true);
                btnSkuQuantityPlus.setEnabled(true);
            } else {
                btnSkuQuantityMinus.setEnabled(true);
                btnSkuQuantityPlus.setEnabled(true);
            }
            etSkuQuantityInput.setEnabled(true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Panning keeps the focused quantity or remark field in view when the keyboard opens,
        // gravity puts the sheet at the bottom, and zero decor padding lets the content reach the
        // screen edges.
        Window dialogWindow = getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Decreases only from values above 1, so 2 becomes 1 and 1 stays 1; an empty field
            // does nothing.
            case R.id.dialog_product_sku_tv_reduce:
                String quantity = etSkuQuantityInput.getText().toString();
                if (TextUtils.isEmpty(quantity)) return;
                int num = Integer.parseInt(quantity);
                if (num > 1) {
                    num -= 1;
                    String strNum = String.valueOf(num);
                    etSkuQuantityInput.setText(strNum);
                    etSkuQuantityInput.setSelection(strNum.length());
                    updateQuantityOperator(num);
                }
                break;
            // With a SKU selected, the increase is capped at its stock and a message shows at the
            // limit. Without one there is no stock cap here, and only afterTextChanged disables
            // plus at 999.
            case R.id.dialog_product_sku_tv_add:
                String stockString = etSkuQuantityInput.getText().toString();
                if (TextUtils.isEmpty(stockString)) return;
                int stock = Integer.parseInt(stockString);
                if (scrollSkuList.getSkuList() != null && scrollSkuList.getSkuList().size() > 0 && selectedSku != null) {
                    if (stock < selectedSku.getStock()) {
                        stock += 1;
                        String strStock = String.valueOf(stock);
                        etSkuQuantityInput.setText(strStock);
                        etSkuQuantityInput.setSelection(strStock.length());
                        updateQuantityOperator(stock);
                    } else {
                        Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    stock += 1;
                    String strStock = String.valueOf(stock);
                    etSkuQuantityInput.setText(strStock);
                    etSkuQuantityInput.setSelection(strStock.length());
                    updateQuantityOperator(stock);
                }
                break;
            // Opens the viewer with the product's image list, not the selected SKU's image.
            case R.id.iv_sku_logo:
                startShowImgAc(mProductDetailsInfo.getProductInfo().getProductImageInfo().getImages());
                break;
            case R.id.ib_sku_close:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Anchor view given to showDialog and passed on to the image viewer when it opens.
     */
    View vParent;

    /**
     * mType 1 labels submit as add to cart and any other value as buy now; only the label changes,
     * and the same callback runs in both cases.
     */
    public void showDialog(int mType, View view) {
        vParent = view;
        if (mType == 1) {
            btnSubmit.setText("加入购物车");
        } else {
            btnSubmit.setText("立即购买");
        }
        show();
    }

    /**
     * Replaces the price text shown; a later SKU selection or unselection overwrites it.
     */
    public void setProductPrice(Double price) {
        tvSkuSellingPrice.setText(context.getString(R.string.rmb_X, price));
    }

    /**
     * Built on the first image tap with the image list of that moment and reused on later taps.
     */
    ShowImgDialog showImgDialog = null;

    private void startShowImgAc(List<String> imglist) {
        // Closes this dialog before the image viewer is shown.
        dismiss();
        if (showImgDialog == null) {
            showImgDialog = new ShowImgDialog(context, imglist, 0);
        }
        if (!showImgDialog.isShowing()) {
            showImgDialog.showPop(vParent);
        }
    }

    /**
     * Scans the SKUs in order and returns the first with stock above 0, or null when every SKU has
     * 0 stock; the caller makes sure the list is not null.
     */
    private ProductDetailsResponse.ProductInfo.ProductPriceInfo.SkuInfos getFirstSku() {
        for (int i = 0; i < mProductDetailsInfo.getProductInfo().getProductPriceInfo().getSkuInfos().size(); i++) {
            if (mProductDetailsInfo.getProductInfo().getProductPriceInfo().getSkuInfos().get(i).getStock() > 0) {
                return mProductDetailsInfo.getProductInfo().getProductPriceInfo().getSkuInfos().get(i);
            }
        }
        return null;
    }

    /**
     * Gets the shared productInfo instance, filled with the SKU, quantity, summary text and
     * remark.
     */
    public interface Callback {
        void onAdded(ProductInfo productInfo);
    }
}
