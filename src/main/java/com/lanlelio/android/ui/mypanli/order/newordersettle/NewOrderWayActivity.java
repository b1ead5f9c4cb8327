/*
 * Lets the user pick a delivery solution for the products of the order being processed, review the
 * address and write a remark, then hands the order object on to the settlement page. onCreate
 * reads the order object from the intent, initViews fills in the address and the overweight tip,
 * and requestSolutions posts the product ids and country id to the server. onResponse parses the
 * returned solutions into the solutions field, and filterSolutions with showSolutions inflates one
 * row per solution; hidden solutions are listed only while the more-ways row is expanded. Tapping
 * a row calls selectSolution, which stores the choice on the order object, and the confirm button
 * needs that choice before it saves the remark and moves on.
 */
package com.lanlelio.android.ui.mypanli.order.newordersettle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.AppState;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.model.Delivery;
import com.lanlelio.android.model.DeliverySolution;
import com.lanlelio.android.model.DeliveyAddress;
import com.lanlelio.android.model.ProcessParcelable;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.ui.mypanli.more.NewAddressListActivity;
import com.lanlelio.android.ui.widget.ScrollViewEdittext;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UiUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 配送方式选择页面(新)
 */
public class NewOrderWayActivity extends BaseActivity implements
        TextWatcher, OnClickListener, OnCheckedChangeListener, ResponseListener {
    /**
     * Created in initViews with this activity as its response listener, so every reply arrives in
     * onResponse.
     */
    private RequestManager requestManager;// 请求管理类

    private LinearLayout waysLayout;//保存包装所有方式的布局
    private RelativeLayout otherAddressLayout;//使用其他地址布局
    private LinearLayout moreWayLayout;//更多方式布局
    private ScrollView scrollView;//最外层ScrollView

    /**
     * Read from the launching intent in onCreate; carries the products, address, chosen solution
     * and remark, and is passed on to the settlement page.
     */
    private ProcessParcelable processParcelable;//订单处理类

    private List<Product> products;
    /**
     * Full list from the last response; PositionClickListener indices and selectSolution refer to
     * this list, not to the filtered rows on screen.
     */
    private List<DeliverySolution> solutions;//方案列表
    /**
     * One box per row currently in waysLayout, in display order, each tagged with its
     * DeliverySolution; it has to be cleared whenever waysLayout is emptied.
     */
    private List<CheckBox> solutionChecks;//所有方案上的CheckBox
    private ScrollViewEdittext remarkEdit;//备 注输入框
    private CheckBox keepCheck;//拆箱重量状态
    private CheckBox moreWayCheck;//更多方式的CheckBox

    private DecimalFormat priceFormat;
    /**
     * True while only non-hidden solutions are listed; the more-ways click flips it, and choosing
     * a new address sets it back to true.
     */
    boolean moreWayCollapsed = true;//更多方式是否为收起状态
    private Button confirmButton;//确定按钮

    private TextView chooseText;//可以拆箱标签
    private TextView includeText;//包含 XXX 标签
    private TextView cityText;//城市文本显示
    private TextView postcodeText;//邮编文本显示
    private TextView countryText;//国家文本显示
    private TextView personText;//收件人文本显示
    private TextView detailText;//详细地址文本显示
    private TextView phoneText;//电话文本显示
    private TextView countText;//数量文本显示
    private TextView priceText;//价格文本显示
    private TextView keepText;//拆箱状态显示
    private ImageView countryImage;//显示国家的图片

    private LayoutInflater inflater;

    @SuppressLint("InflateParams")
    private String joinDeliveryNames(DeliverySolution list) {
        List<Delivery> pacakages = list.getDeliveryInfo();
        String deliveryNames = "";
        for (Delivery delivery : pacakages) {
            deliveryNames += delivery.getDeliveryName() + "+";
        }

        deliveryNames = deliveryNames.substring(0, deliveryNames.length() - 1);
        return deliveryNames;
    }

    /**
     * Goes through every flag entry and sets the image whose key equals the country code of the
     * order's address, not of any argument; with no match the image is left as it was.
     */
    private void setCountryFlag(ImageView view) {
        Map<String, Integer> map = UiUtils.getCountryFlags();
        if (!ListUtils.isEmpty(map)) {
            Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = it.next();
                if (entry.getKey().equals(processParcelable.getAddressinfo().getCountryCode())) {
                    view.setImageResource(entry.getValue());
                }
            }
        }
    }

    private void showAddress(DeliveyAddress addrInfo) {
        // A null address leaves every address field unchanged.
        if (addrInfo != null) {
            personText.setText(addrInfo.getConsignee());
            detailText.setText(addrInfo.getAddress());
            countryText.setText(addrInfo.getCountry());
            cityText.setText(addrInfo.getCity());
            postcodeText.setText(addrInfo.getZip());
            phoneText.setText(addrInfo.getTelephone());
            setCountryFlag(countryImage);
        }
    }

    @SuppressLint("InflateParams")
    private void showSolutions(List<DeliverySolution> solutions) {
        if (!ListUtils.isEmpty(solutions)) {
            for (DeliverySolution solution : solutions) {
                // Index in the list passed in, used only to give the first shown row a top margin.
                int position = solutions.indexOf(solution);

                //包装方式布局
                View line_Rl = inflater.inflate(R.layout.layout_newway_checksum, null);
                RelativeLayout checkLayout = (RelativeLayout) line_Rl.findViewById(R.id.layout_topclick);
                LinearLayout infoLayout = (LinearLayout) line_Rl.findViewById(R.id.newway_layout);
                CheckBox check = (CheckBox) line_Rl.findViewById(R.id.newway_check);
                TextView wayName = (TextView) line_Rl.findViewById(R.id.newway_name);//包装后拆开的单个包裹的名称
                TextView totalCount = (TextView) line_Rl.findViewById(R.id.newway_totalprice);//总金额

                String names = joinDeliveryNames(solution);

                wayName.setText(names);

                totalCount.setText(priceFormat.format(solution.getTotalShipPrice()));
                solutionChecks.add(check);
                // The box knows its solution, as rows are shown in another order than solutions.
                check.setTag(solution);

                // The box only reflects state; selection goes through the row's click listener.
                check.setClickable(false);
                // The listener gets the solution's index in the full solutions field, which
                // selectSolution matches against each box's solution.
                checkLayout.setOnClickListener(new PositionClickListener(this.solutions.indexOf(solution)));

                //单个包装方式布局
                List<Delivery> deliverys = solution.getDeliveryInfo();
                for (Delivery delivery : deliverys) {
                    int size = deliverys.size();
                    int index = deliverys.indexOf(delivery);
                    View item_Rl = inflater.inflate(R.layout.item_newway_list, null);
                    TextView wayName1 = (TextView) item_Rl.findViewById(R.id.way_nametype);//配送方式名称
                    TextView over_weight = (TextView) item_Rl.findViewById(R.id.way_overweight);//超重状态/拆分名
                    TextView weight = (TextView) item_Rl.findViewById(R.id.way_weight);//重量
                    TextView way_totalcount = (TextView) item_Rl.findViewById(R.id.way_price);//金额
                    TextView wday = (TextView) item_Rl.findViewById(R.id.way_wayday);//时间
                    TextView divider = (TextView) item_Rl.findViewById(R.id.divider_itemways);//每个包装方式下面的横线

                    // Hides the line under the last delivery of the solution.
                    if (index == size - 1) {
                        divider.setVisibility(View.INVISIBLE);
                    }

                    String status = "";
                    // A solution with a single delivery gets the all-in-one label; with several,
                    // each delivery is marked overweight if it is forbidden or heavily overweight,
                    // otherwise normal.
                    if (size == 1) {
                        status = getString(R.string.newway_all);
                    } else {
                        if (delivery.isIsForbidden() || delivery.isIsHeavyOverweight()) {
                            status = getString(R.string.newway_overweight);
                        } else {
                            status = getString(R.string.newway_normal);
                        }
                    }

                    wayName1.setText(delivery.getDeliveryName());
                    over_weight.setText(status);
                    // Weight is truncated to a whole number, e.g. 1234.7 shows as 1234g.
                    weight.setText((int) delivery.getWeight() + "g");
                    // Shown price is this delivery's ship price plus enter price, e.g. 30 + 5
                    // gives 35, formatted with priceFormat.
                    way_totalcount.setText(priceFormat.format(delivery.getShipPrice() + delivery.getEnterPrice()));
                    wday.setText(getString(R.string.newway_days, delivery.getDeliveryDate()));

                    LayoutParams itemLp = new LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    itemLp.setMargins(UiUtils.dip2px(this, 5), 0, 0, 0);

                    infoLayout.addView(item_Rl, itemLp);
                }

                final DeliverySolution soluInfo = solution;
                // Tapping the deliveries area opens the package detail page for this solution
                // instead of selecting it.
                infoLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(NewOrderWayActivity.this, PackageDetailActivity.class);
                        intent.putExtra("Key_Delivery", soluInfo);
                        startActivity(intent);
                    }
                });

                final LayoutParams lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                int padding = UiUtils.dip2px(this, 5);
                // Only the first row shown gets a top margin.
                if (position == 0) {
                    lp.setMargins(padding, padding, padding, 0);
                } else {
                    lp.setMargins(padding, 0, padding, 0);
                }

                waysLayout.addView(line_Rl, lp);
            }
        }
    }

    /**
     * 筛选方案
     * isHidden为true时显示隐藏的方案,否则显示不隐藏的方案
     */
    private void filterSolutions(boolean isHidden) {
        List<DeliverySolution> list = new ArrayList<DeliverySolution>();
        for (DeliverySolution solution : solutions) {
            boolean isHiddenFlag = solution.isIsHidden();
            if (isHidden ? isHiddenFlag : !isHiddenFlag) {
                list.add(solution);
            }
        }

        // Example: 5 solutions with 2 hidden, false lists 3 and shows the more-ways row; with none
        // hidden, false lists all 5 and hides that row; true always leaves the row visible.
        if (!isHidden && list.size() == solutions.size()) {
            moreWayLayout.setVisibility(View.GONE);
        } else {
            moreWayLayout.setVisibility(View.VISIBLE);
        }

        showSolutions(list);
    }

    /**
     * Needs processParcelable already set, since showAddress and updateOverweightTip read it; the
     * inflater, formatter and request manager are created here before any request is sent.
     */
    private void initViews() {
        inflater = LayoutInflater.from(this);
        priceFormat = new DecimalFormat(getString(R.string.decimal_format));
        requestManager = new RequestManager(this, this, getRequestTag());
        solutionChecks = new ArrayList<>();

        waysLayout = (LinearLayout) findViewById(R.id.layout_ways);
        personText = (TextView) findViewById(R.id.address_person);
        detailText = (TextView) findViewById(R.id.address_detail);
        countryText = (TextView) findViewById(R.id.address_country);
        cityText = (TextView) findViewById(R.id.address_city);
        postcodeText = (TextView) findViewById(R.id.address_postcode);
        phoneText = (TextView) findViewById(R.id.address_phonenum);
        remarkEdit = (ScrollViewEdittext) findViewById(R.id.newway_remark);
        countryImage = (ImageView) findViewById(R.id.addresscountry_img);
        otherAddressLayout = (RelativeLayout) findViewById(R.id.layout_useother);
        keepText = (TextView) findViewById(R.id.tv_iskeep);
        keepCheck = (CheckBox) findViewById(R.id.check_iskeep);
        moreWayLayout = (LinearLayout) findViewById(R.id.layout_moreway);
        confirmButton = (Button) findViewById(R.id.btn_newway_confirm);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        moreWayCheck = (CheckBox) findViewById(R.id.check_moreway);
        countText = (TextView) findViewById(R.id.newway_count);
        priceText = (TextView) findViewById(R.id.newway_price);
        includeText = (TextView) findViewById(R.id.newway_include);
        chooseText = (TextView) findViewById(R.id.newway_choose);

        // The bottom bar starts at a count of 0 and a price of 0.00 until a solution is chosen.
        SpannableStringBuilder style = UiUtils.highlightText(getString(R.string.newway_totalcount, 0),
                getResources().getColor(R.color.default_red), 2, 3);
        countText.setText(style);
        priceText.setText("0.00");

        //更多方式布局
        moreWayLayout.setOnClickListener(this);
        //拆散重量布局
        keepCheck.setOnCheckedChangeListener(this);
        //确定按钮
        confirmButton.setOnClickListener(this);
        //使用其他地址按钮
        otherAddressLayout.setOnClickListener(this);
        //更多方式的CheckBox
        moreWayCheck.setOnCheckedChangeListener(this);

        // 更新地址
        showAddress(processParcelable.getAddressinfo());
        //输入框加监听
        remarkEdit.addTextChangedListener(this);
        //是否含有超重商品
        updateOverweightTip();
    }

    /**
     * 根据是否含有禁运或超重商品显示提示
     */
    private void updateOverweightTip() {
        // Builds the warning text with two highlighted ranges; it is used only when some product
        // is forbidden or heavily overweight.
        SpannableStringBuilder overweight = UiUtils.highlightText(
                getString(R.string.newway_isoverweight), getResources().getColor(R.color.default_red), 9, 13);
        overweight.append(UiUtils.highlightText(getString(R.string.package_detail_overweight),
                getResources().getColor(R.color.default_red), 0, 4)).append(",");

        if (hasOverweightProduct()) {
            chooseText.setVisibility(View.VISIBLE);
            includeText.setText(overweight);
            CharSequence canchoose = getString(R.string.newway_canchoose);
            // Drops the first character of the can-choose text when it follows the warning.
            canchoose = canchoose.subSequence(1, canchoose.length());
            chooseText.setText(canchoose);
        } else {
            chooseText.setVisibility(View.GONE);
            CharSequence include = getString(R.string.newway_canchoose);
            includeText.setText(include);
        }
    }

    /**
     * 遍历看是否含有禁运或超重商品
     */
    private boolean hasOverweightProduct() {
        // A null or empty product list counts as having no overweight product.
        if (!ListUtils.isEmpty(products)) {
            for (Product product : products) {
                if (product.isIsForbidden()
                        || product.isIsHeavyOverweight()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 请求配送方式列表
     */
    private void requestSolutions() {
        showLoading(this);

        // Collects each product's user product id in order; the joined ids are wrapped in square
        // brackets for the UserProductIds parameter.
        List<String> selectNames = new ArrayList<String>();
        if (!ListUtils.isEmpty(products)) {
            for (int i = 0; i < products.size(); i++) {
                selectNames.add(products.get(i).getUserProductId());
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("UserProductIds", "[" + ListJoinUtils.join(selectNames) + "]");
        params.put("CountryID",
                String.valueOf(processParcelable.getAddressinfo().getNCountryID()));

        ApiRequest request = new ApiRequest("Ship/deliverySolution");
        // onResponse checks this tag to route the reply.
        request.setTag("Ship/deliverySolution");
        request.setShowLoading(true);
        request.setParams(params);

        requestManager.send(request);
    }

    /**
     * 获取备注数据并保存到订单处理类
     */
    private void saveRemark() {
        // With the keep box checked the trimmed text is saved as it is; unchecked, the
        // orderway_remarktext prefix goes in front of the untrimmed text, or is saved alone when
        // the field is blank.
        String remark = remarkEdit.getText().toString().trim();
        if (keepCheck.isChecked()) {
            remark = TextUtils.isEmpty(remark) ? "" : remark;
        } else {
            remark = TextUtils.isEmpty(remark) ? getString(R.string.orderway_remarktext) :
                    getString(R.string.orderway_remarktext) + remarkEdit.getText().toString();
        }
        LogUtil.log("remark ==" + remark);
        processParcelable.setRemark(remark);
    }

    @Override
    public void onResponse(ApiRequest request) {
        hideLoading();

        // Any result clears the current rows, checks and the chosen solution, so old solutions
        // never stay next to new ones or go on unchecked.
        waysLayout.removeAllViews();
        solutionChecks.clear();
        processParcelable.setSolution(null);

        //请求配送方案
        if (request.getTag().equals("Ship/deliverySolution")) {
            hideLoading();

            // Code 1 parses the result, and an empty or null list shows an error and closes the
            // page; codes 12 and 99 only show a message and leave the list empty; other codes do
            // nothing more.
            switch (request.getStatus().getCode()) {
                case 1:
                    //请求成功
                    Type type = new TypeToken<List<DeliverySolution>>() {
                    }.getType();
                    solutions = (List<DeliverySolution>) JsonUtils.fromJson(request.getResult(), type);

                    if (!ListUtils.isEmpty(solutions)) {
                        // At first only the non-hidden solutions are listed.
                        filterSolutions(false);
                    } else {
                        UiUtils.showToast(R.string.orderway_error);
                        finish();
                    }
                    break;

                case 12:
                    //请求送达方案失败
                    UiUtils.showToast(R.string.orderway_wrong);
                    break;

                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    /**
     * Checks only the box of the solution at position in solutions and unchecks the rest; the
     * chosen solution is what the confirm button requires.
     */
    public void selectSolution(int position) {
        LinearLayout bottombar = (LinearLayout) findViewById(R.id.layout_bottom_newway);
        bottombar.setVisibility(View.VISIBLE);
        for (int i = 0; i < solutionChecks.size(); i++) {
            // Boxes are matched by identity against the solution object; the tags are the same
            // instances, since the filtered lists are built from solutions.
            if (solutionChecks.get(i).getTag() == this.solutions.get(position)) {
                solutionChecks.get(i).setChecked(true);
                // The count shown is the number of deliveries in the chosen solution, and the
                // price is its total ship price.
                SpannableStringBuilder style = UiUtils.highlightText(getString(R.string.newway_totalcount,
                                this.solutions.get(position).getDeliveryInfo().size()),
                        getResources().getColor(R.color.default_red), 2, 3);
                countText.setText(style);
                priceText.setText(String.valueOf(priceFormat
                        .format(this.solutions.get(position).getTotalShipPrice())));
                bottombar.setVisibility(View.VISIBLE);
            } else {
                solutionChecks.get(i).setChecked(false);
            }
        }
        // Stored even when no shown box matched; this is what the confirm button checks.
        processParcelable.setSolution(this.solutions.get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stays empty when no data comes back, and then request 1011 never reloads.
        String resultTag = "";
        if (data != null) {
            resultTag = data.getStringExtra("ResultTag");
        }

        // Request code 1011 reloads solutions only when the result is tagged as an address change.
        if (resultCode == RESULT_OK
                && requestCode == 1011 && "User/deliveryAddress".equals(resultTag)) {
            requestSolutions();
        }

        // 1020 is the address list opened from the use-other-address row; the new address replaces
        // the order's address, and the list goes back to its collapsed state before reloading.
        if (resultCode == RESULT_OK && requestCode == 1020) {
            moreWayCollapsed = true;
            moreWayCheck.setChecked(false);

            DeliveyAddress addressInfo = (DeliveyAddress) data.getSerializableExtra("DeliveryAddress");
            processParcelable.setAddressinfo(addressInfo);

            showAddress(addressInfo);
            requestSolutions();
        }
    }

    /**
     * Holds an index into the full solutions field, fixed when the row is built; a later response
     * replaces solutions and rebuilds the rows with new listeners.
     */
    class PositionClickListener implements OnClickListener {
        int position;

        PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            selectSolution(position);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the keep box changes text here; the more-ways box is registered too but falls
        // through to default.
        switch (buttonView.getId()) {
            case R.id.check_iskeep:
                if (isChecked) {
                    keepText.setText(getString(R.string.orderway_keeppack));
                } else {
                    keepText.setText(getString(R.string.orderway_all));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //使用其他地址
            case R.id.layout_useother://进入地址列表
                Intent addr = new Intent(NewOrderWayActivity.this, NewAddressListActivity.class);
                addr.putExtra("DELIVERY_ADDRESS", processParcelable.getAddressinfo());
                startActivityForResult(addr, 1020);
                break;

            //更多方式布局
            case R.id.layout_moreway:
                // The scroll distance is the heights of the remark and top areas plus 20dp,
                // measured before the rows change.
                final int offset = findViewById(R.id.layout_remark).getHeight() +
                        findViewById(R.id.top).getHeight() + UiUtils.dip2px(this, 20);
                // Hidden solutions are appended below the shown rows in both branches; the
                // collapse branch then clears everything and rebuilds only the non-hidden ones.
                filterSolutions(true);

                if (moreWayCollapsed) {
                    moreWayCheck.setChecked(true);
                    // Posting lets the scroll run after the newly added rows are laid out.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollBy(0, offset);
                        }
                    });
                    moreWayCollapsed = false;
                } else {
                    waysLayout.removeAllViews();
                    solutionChecks.clear();
                    filterSolutions(false);

                    moreWayCheck.setChecked(false);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollBy(0, -offset);
                        }
                    });
                    moreWayCollapsed = true;
                }
                break;

            //确定按钮
            case R.id.btn_newway_confirm:
                // A solution must be chosen first; the remark is written onto the order object
                // just before it is sent to the settlement page.
                if (processParcelable.getSolution() != null) {
                    saveRemark();

                    Intent intent = new Intent(NewOrderWayActivity.this, NewOrderSettleActivity.class);
                    intent.putExtra("ProcessParcelable", processParcelable);
                    startActivity(intent);
                } else {
                    UiUtils.showToast(R.string.ordesettle_error);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_new_orderway, true);

        setTitleText((CharSequence) getString(R.string.commitDelivery));
        // The order object has to be read before initViews, which reads its address and products;
        // the request goes last, once the views exist.
        processParcelable = (ProcessParcelable) getIntent().getSerializableExtra("ProcessParcelable");
        products = processParcelable.getProducts();
        LogUtil.log("Config.mCheckID==" + AppState.mCheckID);

        initViews();

        requestSolutions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the keyboard closed each time the page comes back to the front.
        UiUtils.hideKeyboard(remarkEdit);
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Replaces the text with its filtered form when the filter changes it; setText calls this
        // method again, which then sees equal text and stops, and the cursor is moved to the end.
        String remark = remarkEdit.getText().toString();
        String fodmatStr = UiUtils.filterText(remark.toString());
        if (!remark.equals(fodmatStr)) {
            remarkEdit.setText(fodmatStr);
            remarkEdit.setSelection(fodmatStr.length());
        }
    }
}
