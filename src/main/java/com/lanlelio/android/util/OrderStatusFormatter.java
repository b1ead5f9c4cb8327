package com.lanlelio.android.util;

import android.widget.ImageView;

import com.lanlelio.android.model.CartProduct;
import com.lanlelio.android.model.TuanModel;
import com.lanlelio.android.model.TuanPreferentialModel;
import com.lanlelio.android.model.UserInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Status texts and price rules of the older order, ship and cart screens.
 * Discounts are written in tenths, the way the group-buy tiers are: 9.5 means 95% of the price.
 */
public class OrderStatusFormatter {

    /**
     * Text of a ship (parcel) status. ShipDetailActivity's buttons follow the same codes: 0 can be
     * deleted, 3 can be confirmed, -1 can be evaluated, 1, 2 and 5 to 10 are still handled.
     */
    public static String getStatusText(int shipStatus) {
        switch (shipStatus) {
            case -6:
                return "拼邮中";
            case -5:
                return "拼邮失败";
            case -1:
                return "已收货";
            case 0:
                return "待付款";
            case 1:
                return "待处理";
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return "处理中";
            case 3:
                return "已发货";
            case 4:
                return "已取消";
            case 11:
                return "已删除";
            case 12:
                return "已退回";
            default:
                return "";
        }
    }

    /**
     * Text of a product (order line) status, in the groups of Product.getStatusPosition: 1 waits,
     * 2 and 3 are being bought, 4 has a problem, 7 to 9 are on the way, 10 is in the warehouse,
     * 5, 6 and 11 are closed.
     */
    public static String format(int productStatus) {
        switch (productStatus) {
            case 1:
                return "待处理";
            case 2:
                return "代购中";
            case 3:
                return "已订购";
            case 4:
                return "问题商品";
            case 5:
                return "已取消";
            case 6:
                return "已退货";
            case 7:
                return "卖家已发货";
            case 8:
                return "已签收";
            case 9:
                return "入库中";
            case 10:
                return "已到货";
            case 11:
                return "已失效";
            default:
                return "";
        }
    }

    /**
     * Progress step of a ship status shown by the status image (its drawable's level): 0 unpaid
     * or closed, 1 waiting, 2 handled, 3 sent, 4 received.
     */
    public static void setStatusImage(ImageView image, int shipStatus) {
        image.setImageLevel(Arrays.asList("待处理", "处理中", "已发货", "已收货").indexOf(getStatusText(shipStatus)) + 1);
    }

    /**
     * The price a buyer pays: the VIP discount (in tenths, 0 or 10 and above for none) applied to
     * the price, or the promotion price when there is one and it is lower; rounded to fen.
     */
    public static double getDiscountPrice(double vipDiscount, double price, double promotionPrice) {
        double result = price;
        if (vipDiscount > 0 && vipDiscount < 10) {
            result = price * vipDiscount / 10;
        }
        if (promotionPrice > 0 && promotionPrice < result) {
            result = promotionPrice;
        }
        return ListJoinUtils.round(result);
    }

    /**
     * One piece of a cart product: the promotion price while the promotion runs, else the price of
     * the logged-in user's VIP group (1 to 4) when the product has one, else the plain price.
     */
    public static double getUnitPrice(CartProduct product) {
        if (product.getPromotionExpriedSeconds() > 0 && product.getPromotionPrice() > 0) {
            return product.getPromotionPrice();
        }
        UserInfo user = UserManager.getUserInfo();
        double vipPrice = 0;
        if (user != null) {
            switch (user.getUserGroup()) {
                case 1:
                    vipPrice = product.getVIPPrice1();
                    break;
                case 2:
                    vipPrice = product.getVIPPrice2();
                    break;
                case 3:
                    vipPrice = product.getVIPPrice3();
                    break;
                case 4:
                    vipPrice = product.getVIPPrice4();
                    break;
            }
        }
        return vipPrice > 0 ? vipPrice : product.getPrice();
    }

    /**
     * What a shop's checked products cost beside their pieces: the shop's freight, charged once,
     * the highest freight among the checked products that carry one.
     */
    public static double getGroupExtraPrice(List<CartProduct> products) {
        double freight = 0;
        for (CartProduct product : products) {
            if (product.isChecked() && product.isIsFreightFee()) {
                freight = Math.max(freight, product.getFreight());
            }
        }
        return freight;
    }

    /**
     * The highest tier the group buy has reached, or null before the first: tiers of type 3 count
     * the money spent, the others the pieces bought.
     */
    public static TuanPreferentialModel getCurrentPreferential(TuanModel tuan) {
        TuanPreferentialModel current = null;
        for (TuanPreferentialModel tier : tuan.getPreferential()) {
            double reached = tier.getPreferentialType() == 3 ? tuan.getTotalCost() : tuan.getNumberOfProductsBought();
            if (reached >= tier.getCondition() && (current == null || tier.getCondition() > current.getCondition())) {
                current = tier;
            }
        }
        return current;
    }
}
