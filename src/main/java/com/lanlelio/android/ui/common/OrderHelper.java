/*
 * Builds and shows the SKU chooser dialog for a product: one radio row per SKU type, prefilled
 * from an earlier choice, with the price and stock redrawn on each check. On confirm it checks
 * that every row has a value, that the matched combination has stock and that the amount fits that
 * stock. It then dismisses the dialog and hands a SkuChooseModel to the listener. Each call to
 * showSkuChooser builds a new dialog, and nothing is kept between calls.
 */
package com.lanlelio.android.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.Sku;
import com.lanlelio.android.model.SkuChooseModel;
import com.lanlelio.android.model.SkuCombination;
import com.lanlelio.android.model.SnatchProductModel;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SKU chooser of the product pages: a dialog with one row of values per SKU type, the chosen
 * combination's price and stock, the amount and a remark. Confirming hands the choice, marked
 * with the source it was opened for (SkuChooseModel.Source: 11 buy, 12 cart, 13 choose), to the
 * listener; every type must have a value, and a combination out of stock cannot be chosen.
 */
public class OrderHelper {

    /**
     * Receives the confirmed choice after the dialog has already been dismissed.
     */
    public interface OrderListener {
        void onSkuChosen(SkuChooseModel skuChoose);
    }

    private final Activity activity;
    private final OrderListener listener;
    /** Whether a tap outside the dialog closes it. */
    private final boolean cancelOnTouchOutside;
    /** The page the chooser serves, sent with the analytics event of a choice. */
    private final String pageName;

    public OrderHelper(Activity activity, OrderListener listener, boolean cancelOnTouchOutside, String pageName) {
        this.activity = activity;
        this.listener = listener;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.pageName = pageName;
    }

    /**
     * selected is an earlier choice, or null, whose combination, amount and remark prefill the
     * dialog. source is passed unchanged into the resulting choice, and a null product shows
     * nothing.
     */
    public void showSkuChooser(final SnatchProductModel product, SkuChooseModel selected, final int source) {
        if (product == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_sku_chooser);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        final TextView priceText = (TextView) dialog.findViewById(R.id.sku_price);
        final TextView stockText = (TextView) dialog.findViewById(R.id.sku_stock);
        final TextView amountText = (TextView) dialog.findViewById(R.id.sku_amount);
        final EditText remarkEdit = (EditText) dialog.findViewById(R.id.sku_remark);
        ImageLoader.loadImage((ImageView) dialog.findViewById(R.id.sku_image), product.getThumbnail(),
                R.drawable.default_1_big, R.drawable.default_1_big, activity);

        // One radio row per type, in the order the types first appear.
        final LinkedHashMap<String, RadioGroup> groups = new LinkedHashMap<String, RadioGroup>();
        LinearLayout typesLayout = (LinearLayout) dialog.findViewById(R.id.sku_types);
        List<String> chosenIds = new ArrayList<String>();
        // The earlier choice is found by its combination id; if it has none, or no combination
        // matches it, no value starts checked.
        SkuCombination chosen = findCombination(product, selected == null ? null : selected.getSkuComIds());
        if (chosen != null) {
            chosenIds = chosen.getSkuIds();
        }
        if (product.getSkus() != null) {
            for (Sku sku : product.getSkus()) {
                // Skus with the same type name share one row, so a type's title and radio group
                // are created only for its first sku.
                RadioGroup group = groups.get(sku.getTypeName());
                if (group == null) {
                    TextView typeText = new TextView(activity);
                    typeText.setText(sku.getTypeName());
                    typesLayout.addView(typeText);
                    group = new RadioGroup(activity);
                    group.setOrientation(LinearLayout.HORIZONTAL);
                    typesLayout.addView(group);
                    groups.put(sku.getTypeName(), group);
                }
                RadioButton value = new RadioButton(activity);
                // The generated id lets RadioGroup.check and the later findViewById calls find
                // this button; the sku id kept in the tag is what matchCombination compares.
                value.setId(View.generateViewId());
                value.setText(sku.getValue());
                value.setTag(sku.getSkuId());
                group.addView(value, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                if (chosenIds.contains(sku.getSkuId())) {
                    group.check(value.getId());
                }
            }
        }
        // Redraws the price and stock from the values now checked; without a full match the price
        // falls back to the product price and the stock is left blank.
        final Runnable showChoice = new Runnable() {
            @Override
            public void run() {
                SkuCombination combination = matchCombination(product, groups);
                priceText.setText(activity.getString(R.string.RMB, ListJoinUtils.formatPrice(unitPrice(product, combination))));
                stockText.setText(combination == null ? "" : activity.getString(R.string.product_detail_sku_stock,
                        String.valueOf(combination.getQuantity())));
            }
        };
        // The listeners are attached only after the prefilled checks, so building the rows does
        // not redraw; the explicit run below draws the starting state once.
        for (RadioGroup group : groups.values()) {
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    showChoice.run();
                }
            });
        }
        showChoice.run();
        // The amount starts at 1, or at the earlier amount raised to at least 1, so an earlier
        // amount of 0 shows 1.
        amountText.setText(String.valueOf(selected == null ? 1 : Math.max(1, selected.getBuyNum())));
        if (selected != null) {
            remarkEdit.setText(selected.getRemark());
        }
        dialog.findViewById(R.id.sku_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus never goes below 1, so 1 stays 1 while 3 becomes 2.
                int amount = Integer.parseInt(amountText.getText().toString());
                amountText.setText(String.valueOf(Math.max(1, amount - 1)));
            }
        });
        dialog.findViewById(R.id.sku_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper bound here; an amount above the stock is refused on confirm.
                amountText.setText(String.valueOf(Integer.parseInt(amountText.getText().toString()) + 1));
            }
        });
        dialog.findViewById(R.id.sku_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A LinkedHashMap keeps the pairs of type name and chosen value in row order.
                HashMap<String, String> remarks = new LinkedHashMap<String, String>();
                for (Map.Entry<String, RadioGroup> e : groups.entrySet()) {
                    // With nothing checked, getCheckedRadioButtonId gives -1, no view is found,
                    // and a toast names the first row without a value.
                    RadioButton checked = (RadioButton) dialog.findViewById(e.getValue().getCheckedRadioButtonId());
                    if (checked == null) {
                        UiUtils.showToast(activity.getString(R.string.product_detail_sku_unchosen, e.getKey()));
                        return;
                    }
                    remarks.put(e.getKey(), checked.getText().toString());
                }
                SkuCombination combination = matchCombination(product, groups);
                // A product without sku rows skips the stock check; with rows, a missing
                // combination or one with stock of 0 or less counts as sold out.
                if (!groups.isEmpty() && (combination == null || combination.getQuantity() <= 0)) {
                    UiUtils.showToast(R.string.product_detail_sku_soldout);
                    return;
                }
                int amount = Integer.parseInt(amountText.getText().toString());
                // With a stock of 5, an amount of 6 is refused and an amount of 5 passes.
                if (combination != null && amount > combination.getQuantity()) {
                    UiUtils.showToast(R.string.pay_out_quantity);
                    return;
                }
                // The choice carries the combination id ("" without rows), the amount, the remark,
                // and the total as unit price times amount, so 12.5 times 3 gives 37.5. It also
                // carries the type-to-value map (or null), the type names joined by commas in row
                // order, and the source.
                SkuChooseModel choice = new SkuChooseModel(combination == null ? "" : combination.getCombinationId(),
                        amount, remarkEdit.getText().toString(), unitPrice(product, combination) * amount,
                        remarks.isEmpty() ? null : remarks, TextUtils.join(",", groups.keySet()), source);
                choice.setProductUrl(product.getProductUrl());
                // Each confirmed choice logs one ui_action/sku_choose event labelled with the page
                // name.
                AnalyticsUtils.trackEvent(activity, "ui_action", "sku_choose", pageName, 0L);
                dialog.dismiss();
                listener.onSkuChosen(choice);
            }
        });
        dialog.show();
    }

    /**
     * Without a combination the product's own price is used; otherwise the combination's price and
     * promotional price go through OrderStatusFormatter with the product's VIP discount.
     */
    private static double unitPrice(SnatchProductModel product, SkuCombination combination) {
        if (combination == null) {
            return product.getPrice();
        }
        return OrderStatusFormatter.getDiscountPrice(product.getVIPDiscount(), combination.getPrice(),
                combination.getPromo_Price());
    }

    /**
     * Returns the first combination with the given id, or null when the id is null, there are no
     * combinations or none matches.
     */
    private static SkuCombination findCombination(SnatchProductModel product, String combinationId) {
        if (combinationId != null && !ListUtils.isEmpty(product.getSkuCombinations())) {
            for (SkuCombination c : product.getSkuCombinations()) {
                if (combinationId.equals(c.getCombinationId())) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The combination of the values checked in every row, or null while a row has none. */
    private static SkuCombination matchCombination(SnatchProductModel product, Map<String, RadioGroup> groups) {
        // No rows or no combinations means no match, so the price falls back to the product price.
        if (groups.isEmpty() || ListUtils.isEmpty(product.getSkuCombinations())) {
            return null;
        }
        List<String> ids = new ArrayList<String>();
        for (RadioGroup group : groups.values()) {
            View checked = group.findViewById(group.getCheckedRadioButtonId());
            if (checked == null) {
                return null;
            }
            ids.add((String) checked.getTag());
        }
        for (SkuCombination c : product.getSkuCombinations()) {
            // Sku ids match as a set of the same size, ignoring order: checked ids [c1, s2] match
            // a combination listing [s2, c1] but not one listing [c1, s2, x].
            if (c.getSkuIds() != null && c.getSkuIds().size() == ids.size() && c.getSkuIds().containsAll(ids)) {
                return c;
            }
        }
        return null;
    }
}
