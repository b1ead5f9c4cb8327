/*
 * Loads the server cart through ShopCartModel and rebuilds a flat list of lines from the
 * seller-grouped answer, which CartAdapter draws. Each change (ticking lines, check-all, quantity
 * steps, removal) is sent as a request whose answer is the whole cart, and send redraws from it,
 * so the local list is only a copy of the last answer. refresh must run first: it wires the views
 * once and then asks for the list. Settling asks for a pre-order id and opens the pre-order
 * activity with it.
 */
package com.lanlelio.android.ui.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.common.exception.ExceptionHandle;
import com.lanlelio.android.model.CartProduct;
import com.lanlelio.android.mvp.model.ShopCartModel;
import com.lanlelio.android.mvp.model.bean.requestbean.ModifyProductQuantityRequest;
import com.lanlelio.android.mvp.model.bean.requestbean.ShopCartIdsRequest;
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderResponse;
import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartListResponse;
import com.lanlelio.android.mvp.ui.activity.PreOrderAc;
import com.lanlelio.android.mvp.ui.fragment.shopcart.bean.GoodsBean;
import com.lanlelio.android.rx.RxSubscribe;
import com.lanlelio.android.rx.SchedulersCompat;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * The cart of the older cart screen, on the current app's cart (ShopCartModel, the same cart the
 * current app shows): its lines with their check boxes and amounts, the total of the checked
 * ones, removing the checked lines and settling them (a pre-order, continued on the current app's
 * pre-order page). A tapped line goes to the view, which offers the line's actions.
 */
public class ShoppingCartPresenter implements CartDialogHelper.OnCartActionListener {

    /**
     * view receives onLoadFinished after every cart request and the go-shopping tap; listener
     * receives onCartProductAction when a line is tapped.
     */
    public interface ShoppingCartView {
        /** A line was tapped: its actions, carried out through {@code listener}. */
        void onCartProductAction(CartProduct cartProduct, CartDialogHelper.OnCartActionListener listener);

        /** The cart was (or could not be) loaded. */
        void onLoadFinished(boolean success);

        /** The empty cart's "go shopping" button. */
        void showLoading();
    }

    private final Activity activity;
    private final ShoppingCartView view;
    /**
     * Row taps go to this object, while load results go to view; a caller may pass the same object
     * for both.
     */
    private final ShoppingCartView listener;
    /** The view the cart is built in; null: the screen's content, laid out from getContentView(). */
    private View contentView;
    /**
     * Builds every request observable this presenter sends.
     */
    private final ShopCartModel model = new ShopCartModel();
    /**
     * Lines in answer order with sellers flattened; cleared and refilled on each answer, and read
     * directly by the adapter.
     */
    private final List<CartProduct> products = new ArrayList<CartProduct>();
    private final CartAdapter adapter = new CartAdapter();
    /**
     * Null until bindViews runs; refresh uses it to bind only once.
     */
    private ListView listView;
    private CheckBox checkAll;
    private TextView totalText;
    private View emptyLayout;

    public ShoppingCartPresenter(Activity activity, ShoppingCartView view, ShoppingCartView listener, View contentView) {
        this.activity = activity;
        this.view = view;
        this.listener = listener;
        this.contentView = contentView;
    }

    /** The cart's layout. */
    public int getContentView() {
        return R.layout.layout_shoppingcart;
    }

    /** Loads the cart again. */
    public void refresh() {
        // Binding happens on the first refresh only, so click listeners are not set twice. The
        // content view must already hold the cart layout, or the lookups in bindViews find
        // nothing.
        if (listView == null) {
            bindViews();
        }
        send(model.getShopCartListRequest());
    }

    private void bindViews() {
        if (contentView == null) {
            // With no view given, the activity's content frame is searched, so the activity must
            // have set the layout from getContentView() before the first refresh.
            contentView = activity.findViewById(android.R.id.content);
        }
        listView = (ListView) contentView.findViewById(R.id.cart_list);
        checkAll = (CheckBox) contentView.findViewById(R.id.cart_check_all);
        totalText = (TextView) contentView.findViewById(R.id.cart_total);
        emptyLayout = contentView.findViewById(R.id.cart_empty);
        listView.setAdapter(adapter);
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every line's id with the box's new state: ticking checks all lines and
                // unticking clears them. The boxes then follow the server's answer.
                select(cartIds(false), checkAll.isChecked());
            }
        });
        contentView.findViewById(R.id.cart_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checked lines are removed; with none checked, a toast asks the user to
                // choose and nothing is sent.
                List<String> ids = cartIds(true);
                if (ids.isEmpty()) {
                    UiUtils.showToast(R.string.shoppingcart_choose);
                } else {
                    send(model.delShopCartItemRequest(new ShopCartIdsRequest(ids)));
                }
            }
        });
        contentView.findViewById(R.id.cart_settle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settle();
            }
        });
        contentView.findViewById(R.id.cart_go_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showLoading();
            }
        });
    }

    @Override
    public void onDeleteCartProduct(CartProduct cartProduct) {
        // Removes the single line chosen in the view's dialog; the answer redraws the cart like
        // any other request.
        send(model.delShopCartItemRequest(new ShopCartIdsRequest(Collections.singletonList(cartProduct.getItemId()))));
    }

    private void select(List<String> ids, boolean checked) {
        ShopCartIdsRequest request = new ShopCartIdsRequest(ids);
        // The same id request type carries the flag that says whether the lines get checked or
        // unchecked.
        request.setChecked(checked);
        send(model.selectShoppingCartItem(request));
    }

    private void settle() {
        // Ids come from the last drawn cart, so only lines shown as checked are settled.
        List<String> ids = cartIds(true);
        if (ids.isEmpty()) {
            UiUtils.showToast(R.string.shoppingcart_choose);
            return;
        }
        // This request answers with a pre-order rather than a cart, so it has its own subscriber
        // instead of send, and the cart is not redrawn.
        model.generatePreOrderIdRequest(new ShopCartIdsRequest(ids))
                .compose(SchedulersCompat.<PreOrderResponse>commonTransformerA())
                .subscribe(new RxSubscribe<PreOrderResponse>() {
                    @Override
                    public void call(PreOrderResponse result) {
                        Intent intent = new Intent(activity, PreOrderAc.class);
                        // The pre-order page is given only the id, under the PREORDER_ID key.
                        intent.putExtra("PREORDER_ID", result.getPreOrderId());
                        activity.startActivity(intent);
                    }

                    @Override
                    public void error(Throwable e) {
                        UiUtils.showToast(ExceptionHandle.handleExceptionMsg(e));
                    }
                });
    }

    /** Sends a cart request; its answer is the cart as it now is. */
    private void send(Observable<com.lanlelio.android.mvp.base.BaseResponseBean<ShopCartListResponse>> request) {
        // On success the cart is redrawn and true is reported. On any failure the mapped message
        // is shown and false is reported, and the old lines stay on screen.
        request.compose(SchedulersCompat.<ShopCartListResponse>commonTransformerA())
                .subscribe(new RxSubscribe<ShopCartListResponse>() {
                    @Override
                    public void call(ShopCartListResponse result) {
                        showCart(result);
                        view.onLoadFinished(true);
                    }

                    @Override
                    public void error(Throwable e) {
                        UiUtils.showToast(ExceptionHandle.handleExceptionMsg(e));
                        view.onLoadFinished(false);
                    }
                });
    }

    private void showCart(ShopCartListResponse result) {
        // Cleared before the null checks, so an answer without a cart or sellers shows the empty
        // layout.
        products.clear();
        ShopCartListResponse.ShoppingcartList cart = result.getShoppingcarts();
        if (cart != null && cart.getSellers() != null) {
            for (ShopCartListResponse.ShoppingcartList.Seller seller : cart.getSellers()) {
                for (ShopCartListResponse.ShoppingcartList.Seller.Product p : seller.getProducts()) {
                    // Quantity, sku id and memo go to the constructor and the rest through
                    // setters. The cart id becomes the item id that every later request sends.
                    CartProduct line = new CartProduct(p.getQuantity(), p.getSkuId(), p.getMemo());
                    line.setItemId(p.getCartId());
                    line.setShopName(seller.getName());
                    line.setProductName(p.getTitle());
                    line.setProductUrl(p.getLinkUrl());
                    line.setThumbnail(p.getImageUrl());
                    // A new GoodsBean is made only to format the sku properties text.
                    line.setSkuRemark(new GoodsBean().getFormatSkuText(p.getSkuPropertiesText()));
                    line.setPrice(p.getSkuPrice());
                    line.setFreight(p.getFreight());
                    // The checked flag comes from the server, so the boxes show its state.
                    line.setChecked(p.getIsChecked());
                    products.add(line);
                }
            }
        }
        adapter.notifyDataSetChanged();
        emptyLayout.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
        // Check-all is ticked only when there are lines and all are checked. For example, 3 lines
        // with 2 checked gives 2 ≠ 3, so the box stays unticked.
        checkAll.setChecked(!products.isEmpty() && cartIds(true).size() == products.size());
        // The total is the server's figure, not a sum made here; a missing cart shows 0.
        totalText.setText(activity.getString(R.string.RMB,
                ListJoinUtils.formatPrice(cart == null ? 0 : cart.getTotalAmount())));
    }

    /**
     * With onlyChecked false, every line's id is returned in list order.
     */
    private List<String> cartIds(boolean onlyChecked) {
        List<String> ids = new ArrayList<String>();
        for (CartProduct p : products) {
            if (!onlyChecked || p.isChecked()) {
                ids.add(p.getItemId());
            }
        }
        return ids;
    }

    private class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public CartProduct getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; the whole list is rebuilt on every answer anyway.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.item_shoppingcart, parent, false);
            final CartProduct p = getItem(position);
            CheckBox check = (CheckBox) row.findViewById(R.id.item_cart_check);
            check.setChecked(p.isChecked());
            // Listeners are set again on every bind because convertView may have shown another
            // line.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the stored flag rather than the box's new state, so
                    // the request matches the server's view. The redraw then sets the box.
                    select(Collections.singletonList(p.getItemId()), !p.isChecked());
                }
            });
            ImageLoader.loadImage((ImageView) row.findViewById(R.id.item_cart_image), p.getThumbnail(),
                    R.drawable.default_1_big, R.drawable.default_1_big, activity);
            ((TextView) row.findViewById(R.id.item_cart_title)).setText(p.getProductName());
            ((TextView) row.findViewById(R.id.item_cart_sku)).setText(p.getSkuRemark());
            ((TextView) row.findViewById(R.id.item_cart_price)).setText(activity.getString(R.string.RMB,
                    ListJoinUtils.formatPrice(p.getPrice())));
            ((TextView) row.findViewById(R.id.item_cart_quantity)).setText(String.valueOf(p.getBuyNum()));
            row.findViewById(R.id.item_cart_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus stops at 1; a line is removed through delete instead.
                    if (p.getBuyNum() > 1) {
                        changeQuantity(p, p.getBuyNum() - 1);
                    }
                }
            });
            row.findViewById(R.id.item_cart_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the next quantity; the shown number changes only when the answer
                    // redraws the list.
                    changeQuantity(p, p.getBuyNum() + 1);
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter passes itself, so a delete chosen in the view's dialog comes
                    // back to onDeleteCartProduct.
                    listener.onCartProductAction(p, ShoppingCartPresenter.this);
                }
            });
            return row;
        }
    }

    private void changeQuantity(CartProduct p, int quantity) {
        // The quantity sent is absolute, worked out from the last drawn value; the answer redraws
        // the whole cart.
        send(model.modifyProductQuantityRequest(new ModifyProductQuantityRequest(p.getItemId(), quantity, true)));
    }
}
