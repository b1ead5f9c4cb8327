/*
 * Shows one self-purchased product received under "KEY_PRODUCT". The user can edit its remark,
 * logistics company and tracking number and save, or cancel the product after confirming. onCreate
 * binds the product's fields and requests the company list. showCompanies then fills the spinner
 * with a placeholder followed by company names; depending on product status it preselects the
 * stored company, locks the fields, or installs a listener that writes the chosen company's ID
 * into logisticId. submitEdit checks the inputs and posts them, and onResponse dispatches by
 * request tag, closing the screen when the server returns true. The company list, edit and cancel
 * requests all go through the one apiRequester.
 */
package com.lanlelio.android.ui.mypanli.selfproduct;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.SelfProduct;
import com.lanlelio.android.model.ShipCompany;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @category 海淘产品详情
 */
public class ActivitySelfProductDetail extends BaseActivity implements View.OnClickListener,RequestManager.ResponseListener{


    /**
     * 产品编号
     */
    private TextView productIdText;


    /**
     * 产品状态
     */
    private TextView statusText;


    /**
     * 产品名称
     */
    private TextView nameText;


    /**
     * 产品单价
     */
    private TextView priceText;


    /**
     * 产品数量
     */
    private TextView countText;

    /**
     *删除
     */
    private TextView deleteButton;

    /**
     * 产品属性
     */
    private TextView attributeText;

    /**
     * 备注
     */
    private EditText remarkEdit;

    /**
     * 产品图片
     */
    private ImageView productImage;

    /**
     * 产品来源
     */
    private ImageView sourceImage;

    /**
     * 快递公司
     */
    private Spinner companySpinner;

    /**
     * 快递单号
     */
    private EditText trackingNumEdit;

    /**
     * 物流公司列表
     */
    private List<ShipCompany>  shipCompanies;

    /**
     * Created in onCreate before initViews, because initViews ends by sending the company-list
     * request through it.
     */
    private RequestManager apiRequester;

    /**
     * Read from the intent; it is null if the extra is absent, and bindProduct and cancelProduct
     * check for that.
     */
    private SelfProduct product;

    /**
     *  物流公司信息布局及状态显示布局
     */
    private RelativeLayout spinnerLayout;

    /**
     * 选中的物流公司编号
     */
    private int logisticId = 0;

    /**
     * 构建物流公司下拉框列表
     */
    private List<String> buildCompanyNames(List<ShipCompany> source) {
        // Position 0 is the "choose" placeholder, so each company's tag is set to its index plus
        // one, which makes the tag equal its spinner position. Example: for three companies the
        // second gets tag 2. The tags are written onto the source objects, and
        // findSelectedCompanyTag reads them later.
        List<String> dest = new ArrayList<String>();
        dest.add(getString(R.string.addbiyproduct_companychoose));
        if (!ListUtils.isEmpty(source)) {
            for (int i = 0; i < source.size(); i++) {
                ShipCompany company = source.get(i);
                company.setTag(i + 1);
                dest.add(company.getLogName());
            }
        }
        return dest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_biyproduct_detail,true);
        setTitleText(getString(R.string.biyproduct_detailtitle));
        // Must exist before initViews, which sends the first request.
        apiRequester = new RequestManager(this, this, getRequestTag());
        // getSerializableExtra returns null when the extra is missing, which leaves bindProduct
        // with nothing to show.
        product = (SelfProduct)getIntent().getSerializableExtra("KEY_PRODUCT");
        initViews();
    }

    private void initViews() {
        productIdText = (TextView)findViewById(R.id.oederdetail_productid);
        attributeText = (TextView)findViewById(R.id.oederdetail_productattribute);
        statusText = (TextView)findViewById(R.id.orderdetail_productstatus);
        nameText = (TextView)findViewById(R.id.orderdetail_productname);
        remarkEdit = (EditText)findViewById(R.id.biyproductdetail_remark);
        priceText = (TextView)findViewById(R.id.orderdetail_productprice);
        countText = (TextView)findViewById(R.id.orderdetail_productcount);
        deleteButton = (TextView)findViewById(R.id.btn_bottom_normal);
        deleteButton.setText(getString(R.string.deleteProduct));
        productImage = (ImageView)findViewById(R.id.orderdetail_productimg);
        sourceImage = (ImageView)findViewById(R.id.orderdetail_productsource);
        companySpinner = (Spinner)findViewById(R.id.addbiyproduct_companyspinner);
        trackingNumEdit = (EditText)findViewById(R.id.addbiyproduct_shipnum);
        attributeText = (TextView)findViewById(R.id.oederdetail_productattribute);
        spinnerLayout = (RelativeLayout)findViewById(R.id.layot_spinner);
        deleteButton.setOnClickListener(this);
        // Fields are bound at once; the spinner is filled only when the company list response
        // arrives.
        bindProduct();
        loadLogisticList();
    }

    private void bindProduct() {
        if(product!=null){
            productIdText.setText(product.getSelfProID());
            statusText.setText(product.getStatuStr());
            nameText.setText(product.getSelfProName());
            // The price pattern comes from a string resource, so its format can change without
            // code changes.
            DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format));
            priceText.setText(df.format(product.getSelfPrice()));
            countText.setText(getString(R.string.amount,product.getSelfProNum()));
            ImageLoader.loadImage(productImage,product.getSelfProPicture(), R.drawable.default_1_big, R.drawable.default_1_big, this);
            sourceImage.setImageResource(R.drawable.img_product_zhuan);
            remarkEdit.setText(product.getSelfProRemark());
            // Turning off horizontal scrolling and removing the line limit lets a long remark wrap
            // onto as many lines as needed.
            remarkEdit.setHorizontallyScrolling(false);
            remarkEdit.setMaxLines(Integer.MAX_VALUE);
            // The save button is added only when a product was passed in.
            setRightButton(getString(R.string.orderinfo_save), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    submitEdit();
                }
            }, R.color.color_666);
        }
    }

    /**
     * 加载物流公司列表信息
     */
    private void loadLogisticList() {
        // The tag is what onResponse matches to route this response.
        ApiRequest request = new ApiRequest("SelfPurchase/LogisticList");
        request.setTag("SelfPurchase/LogisticList");
        request.setCancelable(true);
        apiRequester.send(request);
    }

    /**
     * For status other than 4, the remark is required, and company and tracking number must be
     * both set or both empty. Example: tracking "123" with logisticId 0 shows a toast and sends
     * nothing. Both empty passes, sending logisticsNum "0" and an empty trackingNo.
     */
    private void submitEdit() {
        String trackingNum = trackingNumEdit.getText().toString();
        String remark = remarkEdit.getText().toString();
        if(product.getSelfStatue() != 4)
        {
            if(TextUtils.isEmpty(remark)){
                UiUtils.showToast(R.string.biyproduct_editall);
                return;
            }
            if(TextUtils.isEmpty(trackingNum) && logisticId != 0){
                UiUtils.showToast(R.string.biyproduct_editall);
                return;
            }
            if(!TextUtils.isEmpty(trackingNum) && logisticId == 0){
                UiUtils.showToast(R.string.biyproduct_editall);
                return;
            }
        }else{
            // 状态为4时只修改备注，物流信息沿用原值
            if(TextUtils.isEmpty(remark)) {
                UiUtils.showToast(R.string.biyproduct_editall);
                return;
            }
            // At status 4 the stored logistics values are sent unchanged, and the logisticId field
            // is overwritten with the product's value.
            logisticId = product.getLogisticNum();
            trackingNum = product.getTrackingNo();
        }
        ApiRequest request = new ApiRequest("SelfPurchase/EditSelfProduct");
        request.setTag("SelfPurchase/EditSelfProduct");
        request.setCancelable(true);
        Map<String, String> map = new HashMap<>();
        map.put("proID", product.getSelfProID());
        map.put("logisticsNum", String.valueOf(logisticId));
        map.put("trackingNo", trackingNum);
        map.put("remark", remark);
        request.setParams(map);
        apiRequester.send(request);

    }


    private void cancelProduct() {
        ApiRequest request = new ApiRequest("SelfPurchase/CancelSelfPro");
        request.setTag("SelfPurchase/CancelSelfPro");
        request.setCancelable(true);
        if (product == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("proID", product.getSelfProID());
        request.setParams(map);
        apiRequester.send(request);
    }

    @Override
    public void onResponse(ApiRequest request) {
        final String requestAction = request.getTag();
        int rspCode = request.getStatus().getCode();
        // The company list is parsed only on code 1; any other code leaves the spinner without an
        // adapter.
        if("SelfPurchase/LogisticList".equals(requestAction) && rspCode == 1)
        {
            TypeToken<List<ShipCompany>> token = new TypeToken<List<ShipCompany>>(){};
            shipCompanies = (List<ShipCompany>) JsonUtils.fromJson(request.getResult(), token.getType());
            showCompanies(shipCompanies);
        }else if("SelfPurchase/EditSelfProduct".equals(requestAction)){
            // Code 11 shows the "exists" message; every other code except 1 shows nothing.
            switch (rspCode) {
                case 1:
                    TypeToken<Boolean> boolToken1 = new TypeToken<Boolean>(){};
                    Boolean isSuccess1 = (Boolean) JsonUtils.fromJson(request.getResult(), boolToken1.getType());
                    // On true the screen closes; the list screen reloads on resume and shows the
                    // change.
                    if (isSuccess1) {
                        UiUtils.showToast((CharSequence) getString(R.string.biyproduct_editsuccess));
                        finish();
                    } else {
                        UiUtils.showToast(R.string.biyproduct_editfaild);
                    }
                    break;
                case 11:
                    UiUtils.showToast(R.string.biyproduct_exist);
                    break;
                default:
                    break;
            }
        }else if("SelfPurchase/CancelSelfPro".equals(requestAction)
                && rspCode == 1){
            TypeToken<Boolean> boolToken1 = new TypeToken<Boolean>(){};
            Boolean isSuccess1 = (Boolean) JsonUtils.fromJson(request.getResult(), boolToken1.getType());
            if (isSuccess1) {
                UiUtils.showToast((CharSequence) getString(R.string.biyproduct_cancelsuccess));
                finish();
            } else {
                UiUtils.showToast((CharSequence) getString(R.string.biyproduct_cancelfaild));
            }
        }

    }

    /**
     * An empty list leaves the spinner without an adapter. The placeholder entry shifts every
     * company one position down.
     */
    public void showCompanies(final List<ShipCompany> companies){
        if (companies.size() > 0) {
            ArrayAdapter<String> companyAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, buildCompanyNames(companies));
            // The dropdown rows use the same simple layout as the closed spinner.
            companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
            companySpinner.setAdapter(companyAdapter);
            // At status 4 the delete bar is hidden and the stored company and tracking number are
            // shown in disabled fields. No selection listener is set, so logisticId stays 0 until
            // submitEdit replaces it.
            if(product != null && product.getSelfStatue() == 4)
            {
                findViewById(R.id.biyproductdetail_bottom).setVisibility(View.GONE);
                companySpinner.setSelection(findSelectedCompanyTag(),true);
                companySpinner.setBackgroundResource(R.drawable.shape_bg_e9ccc);
                companySpinner.setEnabled(false);
                trackingNumEdit.setBackgroundResource(R.drawable.shape_bg_e9ccc);
                trackingNumEdit.setText(product.getTrackingNo());
                trackingNumEdit.setEnabled(false);
            }else{
                // At status 1 the stored company and tracking number are filled in but stay
                // editable.
                if(product != null && product.getSelfStatue() == 1)
                {
                    companySpinner.setSelection(findSelectedCompanyTag(),true);
                    trackingNumEdit.setText(product.getTrackingNo());
                }
                // 设置选中事件
                companySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent /* 此处为AdapterView */, View view, int position,
                                               long id) {
                        // Position 0 is the placeholder, which means no company. Any other
                        // position maps to index position - 1. Example: position 2 gives
                        // companies.get(1).getID().
                        if (position == 0) {
                            logisticId = 0;
                        } else {
                            logisticId = companies.get(position - 1).getID();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
        }

    }

    /**
     * Returns the tag, which is the spinner position, of the company whose ID equals the product's
     * logistics number. It returns 0, the placeholder, when nothing matches or the list is empty.
     * Example: a logistics number matching the second company gives 2. It depends on the tags set
     * in buildCompanyNames, so it must run after that.
     */
    private int findSelectedCompanyTag() {
        if(!ListUtils.isEmpty(shipCompanies))
        {
            for(ShipCompany sc : shipCompanies ){
                if(product.getLogisticNum() == sc.getID()){
                    return sc.getTag();
                }
            }
        }
        return 0;
    }


    @Override
    public void onClick(View v) {
        // Only the delete button registers this listener, so any click asks for confirmation.
        // Confirming calls cancelProduct; dismissing does nothing.
        DialogUtils.showConfirmDialog(this,getString(R.string.dialog_nomal_title),getString(R.string.ensureIsCancelOrder),getString(R.string.no_cancel),getString(R.string.cancel),new DialogUtils.DialogListener(){
            @Override
            public void onCancleClick() {
            }
            @Override
            public void onConfirmClick() {
                cancelProduct();
            }
        });
    }
}
