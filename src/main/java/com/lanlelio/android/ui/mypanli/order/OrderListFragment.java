/*
 * Shows a pull-to-refresh list of the products flattened out of the user's orders. onCreateView
 * sets up the pull and tap listeners and starts the first load. Each load sends a login-requiring
 * request through one RequestManager. onResponse filters the returned orders by the page's type
 * argument and sets a new adapter. Every answer ends the refresh spinner, and a failure puts the
 * status code in the empty view instead of changing the list.
 */
package com.lanlelio.android.ui.mypanli.order;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.R;
import com.lanlelio.android.model.OrderInfo;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of ActivityOrder: the user's products of one kind (argument "type": "all", "arrived" at
 * the warehouse, or with a "question"), loaded from "Order/GetUserOrders" when the page is made and
 * on a pull down; a tap opens the product's detail.
 */
public class OrderListFragment extends Fragment implements RequestManager.ResponseListener {
    private PullToRefreshListView listView;
    private TextView emptyText;
    private RequestManager requestManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.order_list);
        emptyText = (TextView) view.findViewById(R.id.order_list_empty);
        listView.setEmptyView(emptyText);
        // One manager per view, given this class's simple name, with this fragment as the listener
        // for every answer.
        requestManager = new RequestManager(getActivity(), this, getClass().getSimpleName());
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrders();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityOrderDetail.class);
                // The tapped row's Product, read through the list view, is passed as the "Product"
                // extra.
                intent.putExtra("Product", (Product) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
        // The first load runs as soon as the view exists, so the page does not wait for a pull.
        loadOrders();
        return view;
    }

    private void loadOrders() {
        ApiRequest request = new ApiRequest("Order/GetUserOrders");
        request.setNeedLogin(true);
        requestManager.send(request);
    }

    @Override
    public void onResponse(ApiRequest request) {
        // The answer can arrive after the view is gone, and touching listView then would act on a
        // dead view, so the answer is dropped.
        if (getView() == null) {
            return;
        }
        // This comes before the success check, so a failed load does not leave the spinner
        // running.
        listView.onRefreshComplete();
        if (!request.isSuccess()) {
            emptyText.setText(getString(R.string.error, request.getStatus().getCode()));
            return;
        }
        List<OrderInfo> orders = JsonUtils.fromJson(request.getResult(), new OrderListTypeToken(this).getType());
        String type = getArguments().getString("type");
        List<Product> products = new ArrayList<>();
        for (OrderInfo order : orders) {
            for (Product product : order.getProducts()) {
                // Each product gets its order's id before filtering, because the detail screen
                // receives only the Product.
                product.setOrderId(order.getOrderId());
                // && binds tighter than ||, so this reads as: "all", or "arrived" with status 10,
                // or "question" with status 4; any other type keeps nothing. For example, type
                // "arrived" and a product of status 4 leaves the product out.
                if ("all".equals(type) || "arrived".equals(type) && product.getStatus() == 10
                        || "question".equals(type) && product.getStatus() == 4) {
                    products.add(product);
                }
            }
        }
        // This replaces any earlier error text, so an empty successful result shows the no-data
        // message.
        emptyText.setText(R.string.data_null);
        listView.setAdapter(new OrderProductAdapter(getActivity(), products));
    }
}
