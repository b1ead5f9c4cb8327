/*
 * Shows the settlement screen for a delivery solution passed in the intent: one expandable row per
 * delivery with freight, customs, service and custody fees, a list of service-fee lines that panbi
 * can offset, and a list of freight lines that freight coupons can offset. onCreate binds the
 * views, builds the rows and totals, then requests the user's cash freight coupons, which arrive
 * in onResponse. Dialog callbacks store the chosen amounts in shared fields (servicePriceMap,
 * couponPrices, couponIdMap, couponPriceList) and recompute payTotal from originalTotal. The
 * confirm button turns those fields into request parameters and hands payTotal to the pay flow.
 */
package com.lanlelio.android.ui.mypanli.order.newordersettle;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.Delivery;
import com.lanlelio.android.model.DeliverySolution;
import com.lanlelio.android.model.FreightCoupon;
import com.lanlelio.android.model.PayModel;
import com.lanlelio.android.model.ProcessParcelable;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.ui.widget.NoScrollListView;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own clicks, to the panbi checkbox, to network responses and to the coupon and
 * panbi dialogs, so all user choices come back into this one object.
 */
public class NewOrderSettleActivity extends BaseActivity implements
    View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    RequestManager.ResponseListener, DialogUtils.CouponListener, DialogUtils.PanbiListener {

  /**
   * Shows originalTotal, the amount before any coupon or panbi deduction.
   */
  private TextView totalPriceView;
  // 最终支付金额
  private TextView needPayView;

  private LinearLayout settleContainer;// 预计支付方式
  /**
   * Filled by showServiceFees with one service-fee line per delivery; tapping it reopens the panbi
   * dialog.
   */
  private LinearLayout topContainer;// 增值服务的容器
  /**
   * Filled by showShipFees with one freight line per delivery; tapping it opens the coupon dialog.
   */
  private LinearLayout bottomContainer;// 运费的容器

  private TextView deliveryPriceView;// 费用价格
  private TextView panbiCountView;// 使用潘币的数量
  private TextView panbiPriceView;// 潘币使用的金额
  private TextView couponPriceView;// 使用优惠券的金额

  private CheckBox panbiCheck;
  private CheckBox couponCheck;

  private RelativeLayout panbiLayout;
  private RelativeLayout couponLayout;

  private RelativeLayout panbiDetailLayout;
  private RelativeLayout couponDetailLayout;

  /**
   * Per-delivery panbi amounts returned by the panbi dialog; set to null whenever panbi is turned
   * off or a coupon change resets it.
   */
  private Map<Integer, Double> servicePriceMap = new HashMap<Integer, Double>();
  /**
   * Per-delivery coupon amounts last returned by the coupon dialog, before they are capped at each
   * delivery's original ship price.
   */
  private List<Double> couponPriceDisplay = new ArrayList<Double>();

  private ProcessParcelable processParcelable;
  private DeliverySolution deliverySolution;
  private ArrayList<Delivery> deliveries;
  private Button confirmButton;

  private LayoutInflater inflater;

  private RelativeLayout noEnoughPanbiLayout;
  private TextView needPanbiGrayView;
  private TextView needPanbiRedView;
  private TextView panbiBalanceView;
  private LinearLayout needPayLayout;
  private LinearLayout confirmLayout;
  private LinearLayout panbiCouponLayout;

  private RelativeLayout notEnoughGrayLayout;

  private NoScrollListView orderList;

  /**
   * Whole panbi amount required for the single named delivery, from sumNonBiyPrice rounded to an
   * integer.
   */
  private int needPanbi;
  // 由于总价可能会发生改变，暂时将原始价格记录
  private double originalTotal;
  private DecimalFormat priceFormat;
  /**
   * User's panbi balance; when it covers needPanbi the required amount is subtracted, and this
   * reduced value is what the panbi dialog receives.
   */
  private long integral;
  private StringBuilder deliveryTextBuilder;

  /**
   * Amount shown as the amount to pay and passed to PayModel on submit.
   */
  private double payTotal = 0;
  private ArrayList<FreightCoupon> coupons = new ArrayList<FreightCoupon>();
  /**
   * True means the next tap on the panbi row turns panbi on; false means panbi is currently in use
   * and refreshTotals subtracts it.
   */
  private boolean panbiChecked = true;
  /**
   * Same convention as panbiChecked, for coupons.
   */
  private boolean couponChecked = true;
  /**
   * Capped coupon amount per delivery position, rebuilt by every applyShipCoupons call and summed
   * for the coupon price line.
   */
  private List<Double> couponPrices;
  /**
   * Copy of the servicePriceMap values; each entry becomes one object in the Integrals request
   * parameter.
   */
  private List<Double> couponPriceList = new ArrayList<Double>();
  private UserInfo userInfo;
  private RequestManager requestManager;
  /**
   * Coupon choice per delivery key from the coupon dialog, serialized by buildCouponsJson.
   */
  private Map<Integer, String> couponIdMap = new HashMap<Integer, String>();
  /**
   * Freight price views in delivery order; applyShipCoupons writes to them by index, so
   * showShipFees must have run first.
   */
  private List<TextView> deliveryPriceViews;
  private List<TextView> servicePriceViews;
  /**
   * Whether turning panbi on should open the panbi dialog; cleared once it is shown and set again
   * when panbi is turned off.
   */
  private boolean panbiNeedsLoad = true;
  /**
   * Sent as Source in the Integrals JSON: -3 when the single named delivery needs panbi, otherwise
   * -1.
   */
  private int sourceType;
  private PayModel payModel;

  /**
   * Set once coupons are turned off, after which onCouponSelected applies selections even if
   * couponsReady is false.
   */
  boolean couponCleared = false;
  private HashMap<String, String> submitParams;
  /**
   * Panbi reserved for the single named delivery; buildWaybillJson sends it divided by 100.
   */
  private int panbiUsed;
  private StringBuilder waybillJson;
  private StringBuilder couponsJson;

  /**
   * Gate for onCouponSelected, set by the dialog through onCouponSelectionChanged.
   */
  private boolean couponsReady;

  /**
   * Order matters: views are bound before initData writes to them, and coupons are requested last,
   * so until the response arrives coupons is empty and coupon taps only show the no-coupon toast.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_new_ordersettle, true);
    setTitleText(R.string.ordersettle_title);

    // Every displayed price goes through this one format, whose pattern comes from a string
    // resource.
    priceFormat = new DecimalFormat(getString(R.string.decimal_format));
    // Responses to requests sent through this manager come back to onResponse on this activity.
    requestManager = new RequestManager(this, this, getRequestTag());
    userInfo = UserManager.getUserInfo();

    bindViews();
    initData();
    loadFreightCoupons();

  }

  /**
   * Needs a ProcessParcelable extra under the key "ProcessParcelable"; it is dereferenced at once,
   * so a missing extra fails here.
   */
  private void initData() {
    inflater = LayoutInflater.from(this);
    // getIntentData
    processParcelable =
        (ProcessParcelable) getIntent().getSerializableExtra("ProcessParcelable");
    deliverySolution = processParcelable.getSolution();
    deliveries = deliverySolution.getDeliveryInfo();

    integral = userInfo.getIntegral_PbIntegral();
    // 首先根据运输公司列表把显示项加载出来
    buildSettleItems();
    // 根据是否可以使用积分来显示积分部分
    if (integral <= 0) {
      panbiDetailLayout.setVisibility(View.GONE);
      findViewById(R.id.view_middle).setVisibility(View.GONE);
    }
    // 只有一个运输公司且为指定名称时需要判断潘币
    if (deliveries.size() == 1
        && getString(R.string.delivery_name).equals(deliveries.get(0).getDeliveryName())) {

      // Users with a group above zero skip the panbi requirement: Source is -1 and neither the
      // short-balance nor the enough-balance notice is shown.
      if (userInfo.getUserGroup() > 0) {
        // 不需要展示潘币支付，以及不需要校验金额是否足够
        sourceType = -1;
        noEnoughPanbiLayout.setVisibility(View.GONE);
        notEnoughGrayLayout.setVisibility(View.GONE);
      } else {
        // sumNonBiyPrice has already added 0.5, so a non-Biy product total of 12.3 arrives as 12.8
        // and this format makes it 13.
        DecimalFormat panbiFormat = new DecimalFormat("0");
        panbiFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        needPanbi = Integer.parseInt(panbiFormat
            .format(sumNonBiyPrice()));
        needPanbiGrayView.setText(getString(R.string.need_panbi, needPanbi));

        // A short balance hides the coupon and panbi block and the amount to pay, and dims and
        // disables confirm, so the order cannot be submitted from this screen.
        if (integral < needPanbi) {
          // 如果积分小于所需的积分，那么就提示重新选择
          noEnoughPanbiLayout.setVisibility(View.VISIBLE);
          panbiCouponLayout.setVisibility(View.GONE);
          needPanbiRedView.setText(getString(R.string.need_panbi, needPanbi));
          panbiBalanceView.setText(getString(R.string.noenough_panbi,
              UserManager.getUserInfo().getIntegral_PbIntegral()));

          needPayLayout.setVisibility(View.GONE);
          confirmLayout.setAlpha(0.5f);
          confirmButton.setEnabled(false);
        } else {
          // 如果积分大于所需的积分
          notEnoughGrayLayout.setVisibility(View.VISIBLE);
          integral = integral - needPanbi;
        }
        // Set in both balance cases, so panbiUsed equals needPanbi even when confirm is disabled.
        panbiUsed = needPanbi;
        sourceType = -3;
      }
    } else {
      panbiUsed = 0;
      sourceType = -1;
    }

    // Replaces the row sum that buildSettleItems just put into originalTotal with the solution's
    // own rounded totals; rebuilding the rows after a coupon change puts the row sum back.
    originalTotal =
        ListJoinUtils.round(deliverySolution.getTotalCustodyPrice()
            + deliverySolution.getTotalServicePrice()
            + deliverySolution.getTotalShipPrice());
    payTotal = originalTotal;
    payTotal = ListJoinUtils.round(payTotal);
    totalPriceView.setText("" + priceFormat.format(payTotal));

    confirmButton.setOnClickListener(this);
    // disablePanbi and disableCoupon later parse these two texts after their first three
    // characters, so they must keep the "RMB " prefix followed by a number.
    panbiCountView.setText("0");
    panbiPriceView
        .setText("RMB " + getString(R.string.default_rmb));

    couponPriceView
        .setText("RMB " + getString(R.string.default_rmb));

    // Builds the service and freight lines; showShipFees also fills deliveryPriceViews, which
    // every applyShipCoupons call depends on.
    showServiceFees(deliveries, servicePriceMap);
    showShipFees(deliveries, couponPriceDisplay);
    needPayView.setText(priceFormat.format(payTotal));
  }

  /**
   * build fees item
   */
  private void buildSettleItems() {
    // Only appends rows to settleContainer, so callers that rebuild clear it first; each row's
    // total is added to originalTotal, which is why it starts from zero.
    originalTotal = 0;
    if (!ListUtils.isEmpty(deliveries)) {
      for (int i = 0; i < deliveries.size(); i++) {
        final Delivery delivery = deliveries.get(i);
        final View view =
            LayoutInflater.from(this).inflate(R.layout.item_neworder_settle, null);

        final TextView deliveryNameView = (TextView) view.findViewById(R.id.settleway_name);
        final TextView deliveryShipPriceView =
            (TextView) view.findViewById(R.id.settleway_totalprice);
        final TextView customsView = (TextView) view.findViewById(R.id.settleway_customs);
        final TextView freightView = (TextView) view.findViewById(R.id.settleway_freight);
        final TextView serviceView = (TextView) view.findViewById(R.id.settleway_serviceprice);
        final TextView keepView = (TextView) view.findViewById(R.id.settleway_keepprice);
        final CheckBox scrollCheck = (CheckBox) view.findViewById(R.id.settleway_check);
        scrollCheck.setClickable(false);
        final LinearLayout deliveryDetail = (LinearLayout) view.findViewById(R.id.layout_detail);
        final LinearLayout blankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        final RelativeLayout topClickLayout =
            (RelativeLayout) view.findViewById(R.id.layout_topclick);

        final TextView freightOldPrice = (TextView) view.findViewById(R.id.settleway_oldfreight);
        final TextView serviceOldPrice = (TextView) view.findViewById(R.id.settleway_oldservice);

        // Prices with a trailing underscore are the current ones and the others the original ones;
        // customs is rounded once and added to both ship prices, and delivery_serviceprice is ten
        // times the current service price.
        double delivery_enterprice = ListJoinUtils.round(delivery.getEnterPrice());
        double delivery_servicePrice = delivery.getOriginalServicePrice();
        double delivery_servicePrice_ = delivery.getServicePrice();
        double delivery_serviceprice = delivery_servicePrice_ * 10;
        double delivery_shipPrice = delivery_enterprice + delivery.getOriginalShipPrice();
        double delivery_shipPrice_ = delivery_enterprice + delivery.getShipPrice();

        // Both signs are 1 when the service price is zero; p_sign alone is 1 when current ship
        // plus customs is within 0.05 of ten times the service, e.g. ship 90 plus customs 10
        // against service 10; s_sign alone is 1 when the product total exactly equals ten times
        // the service.
        int s_sign = 0;
        int p_sign = 0;
        if (delivery_serviceprice == 0) {
          s_sign = 1;
          p_sign = 1;
        } else if (Math.abs(delivery_enterprice + delivery.getShipPrice()
            - delivery_serviceprice) <= 0.05d) {
          p_sign = 1;
          s_sign = 0;
        } else if (sumProductPrice() == delivery_serviceprice) {
          p_sign = 0;
          s_sign = 1;
        } else {
          p_sign = 0;
          s_sign = 0;
        }

        double wayServicePrice;
        double freightPrice;
        // With a coupon the freight shown is always the original ship price, and the service price
        // is worked out again here and stored as the coupon service price that showServiceFees
        // displays.
        if (delivery.getCouponPrice() > 0) {
          if (delivery.getShipPrice() < delivery.getOriginalShipPrice()) {

            freightPrice = ListJoinUtils.round(delivery.getOriginalShipPrice());
            if (s_sign != 0 && p_sign != 0) {
              freightPrice = ListJoinUtils.round(delivery.getOriginalShipPrice());
              wayServicePrice = 0;
              serviceOldPrice.setVisibility(View.VISIBLE);
              serviceOldPrice
                  .setText("RMB " + priceFormat.format(delivery_servicePrice));
              serviceOldPrice.getPaint().setFlags(
                  Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
            } else if (s_sign != 0 && p_sign == 0) {
              // Adds a tenth of the ship discount to the current service: original ship 100,
              // current ship 80 and service 8 give (100 - 80) / 10 + 8 = 10.
              wayServicePrice =
                  (delivery_shipPrice - delivery_shipPrice_) / 10
                      + delivery.getServicePrice();
            } else if (s_sign == 0 && p_sign != 0) {
              freightPrice = ListJoinUtils.round(delivery.getOriginalShipPrice());
              double serviceCompareShipPrice =
                  (freightPrice + delivery_enterprice) * 10 / 100;
              serviceOldPrice.setVisibility(View.VISIBLE);
              serviceOldPrice
                  .setText("RMB " + priceFormat.format(delivery_servicePrice));
              serviceOldPrice.getPaint().setFlags(
                  Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
              wayServicePrice =
                  (delivery_shipPrice - delivery_shipPrice_) / 10
                      + delivery.getServicePrice();
            } else {
              wayServicePrice =
                  (delivery_shipPrice - delivery_shipPrice_) / 10
                      + delivery.getServicePrice();
            }
          } else {
            freightPrice = ListJoinUtils.round(delivery.getOriginalShipPrice());
            if (s_sign != 0 && p_sign != 0) {
              freightPrice = ListJoinUtils.round(delivery.getOriginalShipPrice());
              wayServicePrice = 0;
              serviceOldPrice.setVisibility(View.VISIBLE);
              serviceOldPrice
                  .setText("RMB " + priceFormat.format(delivery_servicePrice));
              serviceOldPrice.getPaint().setFlags(
                  Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else if (s_sign != 0 && p_sign == 0) {
              // Takes ten percent of current ship plus customs off the current service: service
              // 15, ship 90 and customs 10 give 15 - 10 = 5.
              double shipPrice = delivery.getShipPrice() + delivery_enterprice;
              double serviceCompareShipPrice = shipPrice * 10 / 100;
              wayServicePrice =
                  delivery_servicePrice_ - serviceCompareShipPrice;
            } else if (s_sign == 0 && p_sign != 0) {
              double shipPrice = delivery.getShipPrice() + delivery_enterprice;
              // Service becomes ten percent of current ship plus customs: ship 90 and customs 10
              // give 10, with the original service shown struck through.
              wayServicePrice = shipPrice * 10 / 100;
              serviceOldPrice.setVisibility(View.VISIBLE);
              serviceOldPrice
                  .setText("RMB " + priceFormat.format(delivery_servicePrice));
              serviceOldPrice.getPaint().setFlags(
                  Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
              wayServicePrice = delivery_servicePrice_;
            }
          }
          delivery.setCouponServicePrice(wayServicePrice);
        } else {

          // Without a coupon the freight shown is the lower of the current and original ship
          // price, and a discount shows the original price plus customs struck through.
          if (delivery.getShipPrice() < delivery.getOriginalShipPrice()) {
            freightPrice = ListJoinUtils.round(delivery.getShipPrice());
            freightOldPrice.setVisibility(View.VISIBLE);
            double shipPrice = delivery.getOriginalShipPrice() + delivery_enterprice;
            freightOldPrice.setText("RMB " + priceFormat.format(shipPrice));
            freightOldPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
          } else {
            freightPrice = ListJoinUtils.round(delivery.getOriginalShipPrice());
          }
          // The lower of the current and original service price is shown, with the original struck
          // through when it is higher.
          if (delivery_servicePrice_ < delivery_servicePrice) {
            wayServicePrice = delivery_servicePrice_;
            serviceOldPrice.setVisibility(View.VISIBLE);
            serviceOldPrice
                .setText("RMB " + priceFormat.format(delivery_servicePrice));
            serviceOldPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
          } else {
            serviceOldPrice.setVisibility(View.GONE);
            wayServicePrice = delivery_servicePrice;
          }
          // A zero current service price overrides the choice above, showing 0 with the original
          // struck through.
          if (delivery_servicePrice_ == 0) {
            wayServicePrice = 0;
            serviceOldPrice.setVisibility(View.VISIBLE);
            serviceOldPrice
                .setText("RMB " + priceFormat.format(delivery_servicePrice));
            serviceOldPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
          }
        }

        freightView.setText("RMB "
            + priceFormat.format(freightPrice + delivery_enterprice));// The Freight must plus the customs
        StringBuilder deliveryNameTypeBuilder = new StringBuilder();
        deliveryNameTypeBuilder.append(delivery.getDeliveryName()).append(
            getString(R.string.neworder_settle_wayconut,
                delivery.getShipItems().length));
        deliveryNameView.setText(deliveryNameTypeBuilder);
        customsView.setText(getString(R.string.neworder_settle_waycustoms,
            delivery.getEnterPrice()));
        // fees formater
        serviceView.setText(new StringBuilder("RMB ").append(priceFormat
            .format(wayServicePrice)));
        keepView.setText("RMB " + priceFormat.format(delivery.getCustodyPrice()));
        // The row total is freight plus customs plus service plus custody, the same sum added to
        // originalTotal, so after a rebuild originalTotal equals the sum of the row totals shown.
        deliveryShipPriceView.setText(priceFormat.format(freightPrice + delivery_enterprice + wayServicePrice
            + delivery.getCustodyPrice()));
        originalTotal += (freightPrice + wayServicePrice + delivery_enterprice + delivery.getCustodyPrice());
        // Taps on this checkbox are disabled above, so its checked state does not follow user
        // taps; the top layout's listener drives expansion instead.
        scrollCheck
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton buttonView,
              boolean isChecked) {
            delivery.changeIschecked();
          }
        });
        // Each row starts collapsed; tapping its top area flips the delivery's checked flag and
        // shows or hides the detail and the matching arrow.
        deliveryDetail.setVisibility(View.GONE);
        blankLayout.setVisibility(View.VISIBLE);
        scrollCheck.setButtonDrawable(R.drawable.icon_check_down);
        topClickLayout.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            delivery.changeIschecked();
            if (delivery.isIsChecked()) {
              deliveryDetail.setVisibility(View.VISIBLE);
              blankLayout.setVisibility(View.GONE);
              scrollCheck.setButtonDrawable(R.drawable.icon_check_up);
            } else {
              deliveryDetail.setVisibility(View.GONE);
              blankLayout.setVisibility(View.VISIBLE);
              scrollCheck.setButtonDrawable(R.drawable.icon_check_down);
            }
          }
        });
        settleContainer.addView(view);
      }
    }
  }

  /**
   * Sums, per delivery, the lower of the current and original service price; disableCoupon uses it
   * as the cap on the panbi deduction.
   */
  private double sumServicePrice() {
    double servicePriceTotal = 0;
    if (!ListUtils.isEmpty(deliveries)) {
      for (Delivery delivery : deliveries) {
        double servicePrice = delivery.getOriginalServicePrice();
        double servicePrice_ = delivery.getServicePrice();
        if (servicePrice_ < servicePrice) {
          servicePriceTotal += servicePrice_;
        } else {
          servicePriceTotal += servicePrice;
        }
      }
    }
    return servicePriceTotal;
  }

  /**
   * 得到当前商品的总价
   */
  private double sumProductPrice() {
    // Price times count over every product; buildSettleItems compares this with ten times a
    // delivery's service price using exact equality.
    double total = 0;
    List<Product> products = processParcelable.getProducts();
    for (Product productitem : products) {
      total += productitem.getPrice() * productitem.getCount();
    }
    return total;
  }

  /**
   * sum the non biy price
   */
  private double sumNonBiyPrice() {
    // Sums price times count over products that are not Biy, then adds 0.5 before rounding.
    double total = 0;
    // 首先将所有非Biy商品选出来
    ArrayList<Product> nonMolecully = new ArrayList<Product>();
    List<Product> products = processParcelable.getProducts();
    for (Product productitem : products) {
      if (!productitem.isIsBiy()) {
        nonMolecully.add(productitem);
      }
    }
    // 然后按照单个商品的数量计算
    for (Product productitem : nonMolecully) {
      total += productitem.getCount() * productitem.getPrice();
    }
    total = 0.5 + total;
    return ListJoinUtils.round(total);
  }

  private void togglePanbi() {
    if (panbiChecked) {
      // enablePanbi calls setChecked(true), which can re-enter onCheckedChanged and open the
      // dialog there, clearing panbiNeedsLoad, so this check keeps a second dialog from opening.
      enablePanbi();
      if (panbiNeedsLoad) {
        DialogUtils.showPanbiDialog(this, deliveries, this, integral);
        panbiNeedsLoad = false;
      }
    } else {
      // Turning panbi off clears the chosen amounts and the displayed count and price, and marks
      // the dialog to be shown again next time.
      disablePanbi();
      panbiNeedsLoad = true;
      servicePriceMap = null;
      panbiCountView.setText("0");
      panbiPriceView.setText("RMB "
          + getString(R.string.default_rmb));
    }
    // Flipped last, so during this call the flag still holds the value from before the tap.
    panbiChecked = panbiChecked ? false : true;
  }

  private void toggleCoupon() {
    if (couponChecked) {
      // Turning coupons on requires the coupon list to have loaded; otherwise a toast is shown and
      // the early return leaves every flag and total as it was.
      if (!ListUtils.isEmpty(coupons)) {
        enableCoupon();
        couponCheck.setChecked(true);
        if (!ListUtils.isEmpty(deliveries)) {
          // The dialog opens only for one or two deliveries; with more, the amounts already in
          // couponPriceDisplay are applied without asking.
          if (deliveries.size() == 1) {
            // 一个物流公司的时候弹出提示框
            DialogUtils.showCouponDialog(this, deliveries, coupons, this);
          }
          if (deliveries.size() == 2) {
            DialogUtils.showCouponDialog(this, deliveries, coupons, this);
          }
        }
        // Applies the amounts already stored in couponPriceDisplay; choices made in the dialog
        // reach onCouponSelected instead.
        applyShipCoupons(deliveries, couponPriceDisplay);
        // Rows are cleared and rebuilt so the coupon-adjusted prices show and originalTotal is
        // summed again, and panbi is switched off because the service prices it was based on may
        // have changed.
        settleContainer.removeAllViews();
        buildSettleItems();// 更新执行数据
        disablePanbi();
      } else {
        UiUtils.showToast(getString(R.string.ordersettle_null_coupon));
        return;
      }
    } else {

      disableCoupon();
      couponCheck.setChecked(false);

      // 设置所有的shipcoupon为0,将价值重新显示运费上面
      for (int i = 0; i < deliveries.size(); i++) {
        deliveries.get(i).setCouponPrice(0);
      }
      applyShipCoupons(deliveries, null);
      // From now on onCouponSelected applies dialog selections even if the dialog has not reported
      // couponsReady.
      couponCleared = true;
      settleContainer.removeAllViews();
      buildSettleItems();// 更新执行数据
      disablePanbi();
    }
    // Every coupon change resets panbi, and panbiChecked goes back to true so the next panbi tap
    // turns it on and reopens the dialog.
    panbiCountView.setText("0");
    panbiPriceView.setText("RMB "
        + getString(R.string.default_rmb));
    servicePriceMap = null;
    panbiChecked = true;
    panbiNeedsLoad = true;

    // Runs before couponChecked flips, so it reads the value from before the tap.
    refreshTotals();
    couponChecked = couponChecked ? false : true;
  }

  /**
   * 使用潘币
   */
  private void enablePanbi() {
    // Rebuilds the service lines from the current map, which is empty after panbi was turned off,
    // so they show the default until the dialog returns amounts.
    topContainer.removeAllViews();
    showServiceFees(deliveries, servicePriceMap);
    refreshServiceFeeTexts(servicePriceMap);
    panbiCheck.setChecked(true);
    panbiLayout.setVisibility(View.VISIBLE);
    panbiDetailLayout.setBackgroundColor(0xfff9f9f9);
    panbiCountView.setTextColor(getResources().getColor(
        R.color.default_red));
    panbiPriceView.setTextColor(getResources().getColor(
        R.color.default_red));

  }

  /**
   * 不使用潘币
   */
  private void disablePanbi() {
    // The setChecked(false) call can re-enter onCheckedChanged, which calls this method again; the
    // second pass repeats the same steps.
    panbiCheck.setChecked(false);
    panbiLayout.setVisibility(View.GONE);
    panbiDetailLayout.setBackgroundColor(0xffffffff);
    panbiCountView.setTextColor(getResources().getColor(
        R.color.tab_selected));
    panbiPriceView.setTextColor(getResources().getColor(
        R.color.tab_selected));

    // Recomputes payTotal as originalTotal minus only the coupon amount, read back from the coupon
    // text.
    String copString = couponPriceView.getText().toString();
    int len = copString.length();
    // Drops "RMB" and leaves a leading space, which Double.parseDouble ignores, so "RMB 12.00"
    // gives 12.0.
    copString = copString.substring(3, len);
    double coup = Double.parseDouble(copString);
    payTotal = originalTotal - coup;
    needPayView.setText(priceFormat.format(payTotal));
  }

  /**
   * 使用coupon
   */
  private void enableCoupon() {
    // Changes only the coupon views; totals are recomputed by the callers.
    couponCheck.setChecked(true);
    couponLayout.setVisibility(View.VISIBLE);
    couponDetailLayout.setBackgroundColor(0xfff9f9f9);
    couponPriceView.setTextColor(getResources().getColor(
        R.color.default_red));
  }

  /**
   * 不使用coupon
   */
  private void disableCoupon() {
    couponCheck.setChecked(false);
    couponLayout.setVisibility(View.GONE);
    couponDetailLayout.setBackgroundColor(0xffffffff);
    couponPriceView.setTextColor(getResources().getColor(
        R.color.tab_selected));

    // Takes the panbi amount from its text, capped at sumServicePrice: panbi 30 against service
    // total 25 gives originalTotal - 25.
    String panCount = panbiPriceView.getText().toString();
    int len = panCount.length();
    double panbiService = sumServicePrice();
    panCount = panCount.substring(3, len);
    double pan = Double.parseDouble(panCount);
    if (panbiService < pan) {
      payTotal = originalTotal - panbiService;
    } else {
      payTotal = originalTotal - pan;
    }
    needPayView.setText(priceFormat.format(payTotal));
  }

  /**
   * Runs only once the dialog has reported ready or coupons have been turned off before; otherwise
   * the selection is dropped.
   */
  @Override
  public void onCouponSelected(java.util.List<Double> priceList,
      Map<Integer, String> coupons) {
    if (couponsReady || couponCleared) {
      couponPriceDisplay = priceList;
      couponIdMap = coupons;
      // The first pass caps each amount at the original ship price and records it on the delivery,
      // which buildSettleItems reads: a coupon of 50 on a ship price of 40 becomes 40.
      applyShipCoupons(deliveries, priceList);
      settleContainer.removeAllViews();
      buildSettleItems();// 更新执行数据
      bottomContainer.removeAllViews();
      showShipFees(deliveries, couponPriceDisplay);
      // showShipFees just replaced deliveryPriceViews with new views, so the amounts are written
      // again onto the lines now on screen.
      applyShipCoupons(deliveries, priceList);
      refreshTotals();
      // This overrides the payTotal set by refreshTotals: the capped coupon amounts and any
      // applied panbi are subtracted from originalTotal here.
      payTotal = originalTotal - sumList(couponPrices)
          - (panbiChecked ? 0 : sumServicePriceMap());
      needPayView.setText(priceFormat.format(payTotal));
      totalPriceView.setText("" + priceFormat.format(originalTotal));
    }
  }

  /**
   * Starts from originalTotal and subtracts the coupon sum only while coupons are in use and the
   * panbi sum only while panbi is in use: total 120, coupons 20 and panbi 15 give 85.
   */
  private void refreshTotals() {
    couponPriceView.setText("RMB " + priceFormat.format(sumList(couponPrices)));
    payTotal = originalTotal;
    totalPriceView.setText("" + priceFormat.format(payTotal));
    if (!couponChecked) {
      // 当且仅当coupon不被勾选和价格>0的时候
      if (sumList(couponPrices) > 0) {
        payTotal -= sumList(couponPrices);
      }
    }
    if (!panbiChecked) {
      // 当且仅当潘币不被勾选和价格>0的时候
      if (sumServicePriceMap() > 0) {
        payTotal -= sumServicePriceMap();
      }
    }
    needPayView.setText(priceFormat.format(payTotal));
  }

  @Override
  public void onPanbiSelected(java.util.Map<Integer, Double> servicePriceList) {
    // Shows the sum of the chosen amounts; the service lines are rebuilt, and the refresh after
    // showServiceFees is the one that writes to the lines now on screen.
    servicePriceMap = servicePriceList;
    panbiPriceView.setText("RMB "
        + priceFormat.format(sumServicePriceMap()));
    refreshServiceFeeTexts(servicePriceMap);
    topContainer.removeAllViews();
    showServiceFees(deliveries, servicePriceMap);
    refreshServiceFeeTexts(servicePriceMap);
    // couponPriceList is refilled with the map's values in key-set order, and these values become
    // the Integrals entries on submit.
    if (!ListUtils.isEmpty(couponPriceList)) {
      couponPriceList.clear();
    }
    if (!ListUtils.isEmpty(servicePriceMap)) {
      Set<Integer> set = servicePriceMap.keySet();
      for (Integer i : set) {
        couponPriceList.add(servicePriceMap.get(i));
      }
    }
    refreshTotals();
  }

  /**
   * sum the servicePrice map to double
   */
  private double sumServicePriceMap() {
    // Returns 0 for an empty map, so refreshTotals then subtracts nothing for panbi.
    double servicePrice = 0;
    if (!ListUtils.isEmpty(servicePriceMap)) {
      for (Integer i : servicePriceMap.keySet()) {
        servicePrice += servicePriceMap.get(i);
      }
    }
    return servicePrice;
  }

  /**
   * sum the list
   * 
   * @param sumList
   */
  private double sumList(List<Double> sumList) {
    // Returns 0 for an empty list.
    double sum = 0;
    if (!ListUtils.isEmpty(sumList)) {
      for (int i = 0; i < sumList.size(); i++) {
        sum += sumList.get(i);
      }
    }
    return sum;
  }

  /**
   * 设置coupon集合中的潘币数量
   */
  @Override
  public void onPanbiCountChanged(java.util.Map<Integer, Integer> panbiCount) {
    // Shows the sum of the per-delivery counts, or the whole remaining balance when the dialog
    // returns no counts.
    int panbiCounts =
        ListUtils.isEmpty(panbiCount) ? (int) integral : (int) UiUtils
            .sumValues(panbiCount);
    panbiCountView.setText(String.valueOf(panbiCounts));
  }

  /**
   * find all fees and view cache
   */
  private void bindViews() {
    // Both checkboxes ignore taps, so their state changes only through setChecked calls in this
    // class; only panbiCheck reports its changes to onCheckedChanged.
    totalPriceView = (TextView) findViewById(R.id.neworder_totalprice);
    orderList = (NoScrollListView) findViewById(R.id.ordersettle_list);

    panbiCheck = (CheckBox) findViewById(R.id.panbi_check);
    panbiCheck.setOnCheckedChangeListener(this);
    panbiCheck.setClickable(false);
    couponCheck = (CheckBox) findViewById(R.id.coupon_check);
    couponCheck.setClickable(false);

    panbiLayout = (RelativeLayout) findViewById(R.id.layout_panbi);
    panbiLayout.setOnClickListener(this);
    couponLayout = (RelativeLayout) findViewById(R.id.layout_coupon);
    couponLayout.setOnClickListener(this);

    confirmButton = (Button) findViewById(R.id.ordersettle_confirmpay);

    panbiDetailLayout = (RelativeLayout) findViewById(R.id.layout_panbidetail);
    couponDetailLayout = (RelativeLayout) findViewById(R.id.layout_coupondetail);
    panbiDetailLayout.setOnClickListener(this);
    couponDetailLayout.setOnClickListener(this);

    topContainer = (LinearLayout) findViewById(R.id.layout_bottomtop);
    topContainer.setOnClickListener(this);
    bottomContainer =
        (LinearLayout) findViewById(R.id.layout_bottombottom);
    bottomContainer.setOnClickListener(this);
    panbiCountView = (TextView) findViewById(R.id.panbi_count);
    panbiPriceView = (TextView) findViewById(R.id.panbi_price);
    couponPriceView = (TextView) findViewById(R.id.coupon_price);

    needPayView = (TextView) findViewById(R.id.ordersettle_needpay);

    noEnoughPanbiLayout =
        (RelativeLayout) findViewById(R.id.layout_noenoughpanbi);
    panbiCouponLayout = (LinearLayout) findViewById(R.id.layout_panbicoupon);
    noEnoughPanbiLayout.setOnClickListener(this);

    notEnoughGrayLayout =
        (RelativeLayout) findViewById(R.id.layout_notenough_gray);
    notEnoughGrayLayout.setOnClickListener(this);
    needPanbiGrayView = (TextView) findViewById(R.id.needpanbi_gray);

    needPanbiRedView = (TextView) findViewById(R.id.needpanbi_red);
    panbiBalanceView = (TextView) findViewById(R.id.panbi_banlance);

    needPayLayout = (LinearLayout) findViewById(R.id.layout_needpay);
    confirmLayout = (LinearLayout) findViewById(R.id.layout_btnconfirm);
    settleContainer = (LinearLayout) findViewById(R.id.layout_devery);
  }

  /**
   * 显示下面各个运输公司的费用
   */
  private void showShipFees(
      List<Delivery> shipFees,
      List<Double> couponPrices) {
    // Appends one freight line per delivery to bottomContainer without clearing it, so callers
    // clear it first; the line shows the original ship price when a coupon applies, otherwise the
    // lower of the two prices.
    deliveryPriceViews = new ArrayList<TextView>();
    for (int i = 0; i < shipFees.size(); i++) {
      Delivery entity = shipFees.get(i);
      View bottomView =
          inflater.inflate(R.layout.item_newordersettle_bottom, null);
      TextView deliveryNameView =
          (TextView) bottomView.findViewById(R.id.delivery_nametype);
      deliveryPriceView =
          (TextView) bottomView.findViewById(R.id.delivery_price);
      deliveryPriceViews.add(deliveryPriceView);

      deliveryTextBuilder = new StringBuilder();
      double shipPrice = entity.getOriginalShipPrice();
      double shipPrice_ = entity.getShipPrice();
      if (entity.getCouponPrice() > 0) {
        deliveryTextBuilder.append(entity.getDeliveryName()).append("\t")
            .append("国际运费").append("\t")
            .append(ListJoinUtils.round(shipPrice));
      } else {
        deliveryTextBuilder.append(entity.getDeliveryName()).append("\t")
            .append("国际运费")
            .append("\t")
            .append(ListJoinUtils.round(shipPrice_ < shipPrice ? shipPrice_
                : shipPrice));
      }
      // The amount side starts at the default; applyShipCoupons fills in the coupon amount.
      deliveryPriceView.setText("RMB "
          + getString(R.string.default_rmb));
      deliveryNameView.setText(deliveryTextBuilder);
      bottomContainer.addView(bottomView);
    }
  }

  /**
   * 填充运费
   */
  private void applyShipCoupons(
      List<Delivery> shipFees,
      List<Double> couponPrices) {
    // The parameter has the same name as the field, so the field is reached through this; it is
    // replaced on every call, and an empty input leaves it empty.
    this.couponPrices = new ArrayList<Double>();
    if (!ListUtils.isEmpty(this.couponPrices)) {
      this.couponPrices.clear();
    }
    // No amounts: every freight line goes back to the default and no delivery's coupon price is
    // changed here.
    if (ListUtils.isEmpty(couponPrices)) {
      for (int i = 0; i < deliveryPriceViews.size(); i++) {
        deliveryPriceViews.get(i).setText("RMB "
            + getString(R.string.default_rmb));
      }
    } else {
      // Views, deliveries and amounts are matched by position, so the amounts list needs an entry
      // for every freight line.
      for (int i = 0; i < deliveryPriceViews.size(); i++) {
        double shipPrice_;
        TextView priceView = deliveryPriceViews.get(i);
        double shipPrice = shipFees.get(i).getOriginalShipPrice();
        double serviecPrice = shipFees.get(i).getShipPrice();
        if (serviecPrice < shipPrice) {

        }
        if (ListUtils.isEmpty(couponPrices)) {
          shipPrice_ = 0;
        } else {
          shipPrice_ = couponPrices.get(i);
          // An amount above the delivery's original ship price is cut to that price before being
          // shown as a negative value, stored on the delivery and added to couponPrices.
          if (shipPrice_ > shipPrice) {
            shipPrice_ = shipPrice;
          }
        }
        priceView.setText("RMB -"
            + priceFormat.format(shipPrice_));
        deliveries.get(i).setCouponPrice(shipPrice_);
        this.couponPrices.add(shipPrice_);
      }
    }
  }

  /**
   * show the fees in list
   */
  @SuppressLint("InflateParams")
  private void showServiceFees(List<Delivery> deliveries,
      Map<Integer, Double> servicePrices) {
    // Appends one service line per delivery to topContainer, replacing servicePriceViews; when
    // both the coupon and the coupon service price are positive the coupon-adjusted service is
    // shown, otherwise the lower of the current and original price.
    servicePriceViews = new ArrayList<TextView>();
    for (int i = 0; i < deliveries.size(); i++) {
      Delivery delivery = deliveries.get(i);
      View topView =
          inflater.inflate(R.layout.item_newordersettle_bottom, null);
      TextView deliveryNameView =
          (TextView) topView.findViewById(R.id.delivery_nametype);
      deliveryPriceView =
          (TextView) topView.findViewById(R.id.delivery_price);
      servicePriceViews.add(deliveryPriceView);

      deliveryTextBuilder = new StringBuilder();
      double servicePrice = delivery.getOriginalServicePrice();
      double servicePrice_ = delivery.getServicePrice();
      if (delivery.getCouponPrice() > 0
          && delivery.getCouponServicePrice() > 0) {
        deliveryTextBuilder
        .append(delivery.getDeliveryName())
        .append("\t")
        .append(getString(R.string.neworder_service_price))
        .append("\t")
        .append(ListJoinUtils.round(delivery.getCouponServicePrice()));
      } else {
        deliveryTextBuilder.append(delivery.getDeliveryName())
        .append("\t")
        .append(getString(R.string.neworder_service_price))
        .append("\t")
        .append(ListJoinUtils
            .round(servicePrice_ < servicePrice ? servicePrice_
                : servicePrice));
      }
      deliveryPriceView.setText("RMB "
          + getString(R.string.default_rmb));
      deliveryNameView.setText(deliveryTextBuilder);
      topContainer.addView(topView);
    }
  }

  /**
   * Looks the map up with each index 0 to size - 1 as the key, so the keys are expected to be
   * delivery positions; an index with no value shows a dash before the default amount.
   */
  private void refreshServiceFeeTexts(Map<Integer, Double> servicePrices) {
    if (ListUtils.isEmpty(servicePrices)) {
      for (int i = 0; i < servicePriceViews.size(); i++) {
        servicePriceViews.get(i).setText("RMB "
            + getString(R.string.default_rmb));
      }
    } else {
      for (int i = 0; i < servicePrices.size(); i++) {
        TextView priceView = servicePriceViews.get(i);
        if (servicePrices.get(i) == null) {
          priceView
          .setText("RMB -" + getString(R.string.default_rmb));
        } else {
          priceView.setText("RMB -"
              + priceFormat.format(servicePrices.get(i)));
        }
      }
    }

  }

  private void buildWaybillJson() {
    waybillJson = new StringBuilder();
    // Sends panbiUsed divided by 100 as a quoted value, so 250 becomes {"WaybillAmount":"2.5"}.
    double usePb = panbiUsed / 100.00;
    waybillJson.append("{\"WaybillAmount\":\"").append(usePb).append("\"}");
  }

  /**
   * 组合优惠券字符串
   */
  private void buildCouponsJson() {
    // Writes one object per map entry in HashMap iteration order, commas between them: key 3 with
    // value 77 gives [{"sendtypeId":"3","usercouponId":"77"}]; an empty map leaves the builder
    // empty.
    couponsJson = new StringBuilder();
    Iterator<java.util.Map.Entry<Integer, String>> iterator = couponIdMap.entrySet().iterator();
    if (couponIdMap.size() > 0) {
      couponsJson.append("[");
      while (iterator.hasNext()) {
        java.util.Map.Entry<Integer, String> entry = iterator.next();
        String keyString = String.valueOf(entry.getKey());
        String valueString = String.valueOf(entry.getValue());
        couponsJson.append("{\"sendtypeId\":\"").append(keyString)
        .append("\",\"usercouponId\":\"").append(valueString)
        .append("\"}");
        if (iterator.hasNext()) {
          couponsJson.append(",");
        }
      }
      couponsJson.append("]");
    }

  }

  /**
   * Removes the two values stored under these keys and releases the dialog helper when the screen
   * goes away.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    UserManager.remove("COUPON_POSITION");
    UserManager.remove("SAVE_PANBI");
    DialogUtils.release();
  }

  /**
   * Only panbiCheck is registered with this listener; turning it on opens the panbi dialog when
   * one is due.
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
    case R.id.panbi_check:
      if (isChecked) {
        enablePanbi();
        if (panbiNeedsLoad) {
          // 选择是否选用潘币
          DialogUtils.showPanbiDialog(this, deliveries, this, integral);
          panbiNeedsLoad = false;
        }
      } else {
        disablePanbi();
      }
      break;
    case R.id.coupon_check:
      if (isChecked) {
        enableCoupon();
      } else {
        disableCoupon();
      }
      break;
    }
  }

  /**
   * The short-balance and enough-balance notices both open the same tip dialog, and the service
   * area reopens the panbi dialog whatever the current panbi state.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.layout_panbidetail:
      togglePanbi();
      break;
    case R.id.layout_notenough_gray:
      DialogUtils.showPanbiTipDialog(this);
      break;
    case R.id.layout_noenoughpanbi:
      DialogUtils.showPanbiTipDialog(this);
      break;
    case R.id.layout_coupondetail:
      toggleCoupon();
      break;
    case R.id.layout_bottomtop:
      // 选择是否选用潘币
      DialogUtils.showPanbiDialog(this, deliveries, this, integral);
      break;
    case R.id.layout_bottombottom:
      // As in toggleCoupon, the coupon dialog opens only for one or two deliveries.
      if (!ListUtils.isEmpty(coupons)) {
        if (!ListUtils.isEmpty(deliveries)) {
          if (deliveries.size() == 1) {
            DialogUtils.showCouponDialog(this, deliveries, coupons, this);
          }
          if (deliveries.size() == 2) {
            DialogUtils.showCouponDialog(this, deliveries, coupons, this);
          }
        }
      } else {
        UiUtils.showToast(getString(R.string.ordersettle_null_coupon));
      }
      break;
    case R.id.ordersettle_confirmpay:
      // 提交订单
      submitOrder();
      break;
    }
  }

  /**
   * 提交订单之前组装数据
   */
  private void buildSubmitParams() {
    // Integrals is added only while panbiCheck is checked and the panbi list is not empty, and
    // Coupons only while couponCheck is checked.
    submitParams = new HashMap<String, String>();
    if (panbiCheck.isChecked()) {
      if (!"".equals(buildIntegralJson())) {
        submitParams.put("Integrals", buildIntegralJson());
      }
    }
    // Same test as in initData, so internalGuarantee is sent exactly when the single named
    // delivery needs panbi.
    if (deliveries.size() == 1
        && getString(R.string.delivery_name)
        .equals(deliveries.get(0).getDeliveryName())) {
      if (userInfo.getUserGroup() <= 0) {
        buildWaybillJson();
        submitParams.put("internalGuarantee", waybillJson.toString());
      }
    }

    submitParams.put("solutionId",
        processParcelable.getSolution().getDeliveryGourpId());
    submitParams
    .put("UserAddressId",
        String.valueOf(processParcelable.getAddressinfo().getId()));
    submitParams.put("CountryId",
        String.valueOf(processParcelable.getAddressinfo().getNCountryID()));
    submitParams.put("Remark", processParcelable.getRemark());
    if (couponCheck.isChecked()) {
      buildCouponsJson();
      submitParams.put("Coupons", couponsJson.toString());
    }
  }

  /**
   * 提交订单
   */
  private void submitOrder() {
    // Parameters are built at tap time, so they reflect the last dialog choices, and payTotal is
    // passed exactly as it is shown.
    buildSubmitParams();
    payModel =
        new PayModel(submitParams, "Ship/submitShipOrder", payTotal, 0.0, 0,
            false);
    UiUtils.startPay(payModel, this);
  }

  /**
   * Returns an empty string for an empty list; otherwise one object per amount, e.g. WaybillAmount
   * "12.5" with Source -3, and an entry whose put throws is printed and left out.
   */
  private String buildIntegralJson() {
    String json = "";
    if (!ListUtils.isEmpty(couponPriceList)) {
      JSONArray jsonArray = new JSONArray();
      for (int i = 0; i < couponPriceList.size(); i++) {
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("WaybillAmount", couponPriceList.get(i).toString());
          jsonObject.put("Source", sourceType);
          jsonArray.put(jsonObject);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      json = jsonArray.toString();
    }
    return json;
  }

  /**
   * Asks for cash freight coupons with status "2"; the tag set here is how onResponse recognizes
   * the reply.
   */
  protected void loadFreightCoupons() {
    ApiRequest ses =
        new ApiRequest("FreightCoupon/GetCashFreightCoupons");
    ses.setTag("FreightCoupon/GetCashFreightCoupons");
    ses.setShowLoading(Boolean.valueOf(true));
    Map<String, String> params = new HashMap<String, String>();
    params.put("status", "2");
    ses.setParams(params);
    requestManager.send(ses);
  }

  /**
   * Only a successful coupon reply is handled, and only then is the loading indicator hidden; if
   * the JSON cannot be parsed, coupons keeps its earlier value, which starts as an empty list.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void onResponse(ApiRequest request) {
    if ("FreightCoupon/GetCashFreightCoupons".equals(request.getTag()) &&
        request.isSuccess()) {
      hideLoading();
      try {
        coupons =
            (ArrayList<FreightCoupon>) JsonUtils.fromJson(
                new JSONObject(request.getResult()).getString("List"),
                new TypeToken<List<FreightCoupon>>() {
                }.getType());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The coupon dialog sets this to allow or block onCouponSelected.
   */
  @Override
  public void onCouponSelectionChanged(boolean isSelected) {
    this.couponsReady = isSelected;
  }

}
