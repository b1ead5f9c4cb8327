/*
 * Shows one tab of the orders screen as a pull-to-refresh list of the products in its arguments.
 * The "list" argument is read as an ArrayList of Product and handed to OrderProductAdapter. When
 * "isNetErr" is set, the empty text shows the error string built from "errId". A pull asks the
 * host activity, which must implement OrderCallback, to reload. A tap opens OrderDetailActivity
 * with the tapped adapter item.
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
import com.lanlelio.android.model.Product;

import java.util.ArrayList;

/**
 * A page of the orders screen: the products its arguments carry ("list"), or the failed answer's
 * code ("isNetErr", "errId"). A pull down asks the screen (an OrderCallback) to load the orders
 * again; a tap opens the product's detail.
 */
public class AllOrdersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.order_list);
        TextView emptyText = (TextView) view.findViewById(R.id.order_list_empty);
        Bundle args = getArguments();
        @SuppressWarnings("unchecked")
        ArrayList<Product> products = (ArrayList<Product>) args.getSerializable("list");
        final OrderProductAdapter adapter = new OrderProductAdapter(getActivity(), products);
        listView.setAdapter(adapter);
        // The empty view is shown only when the adapter has no rows, so the error text set below
        // is visible only then.
        listView.setEmptyView(emptyText);
        if (args.getBoolean("isNetErr")) {
            emptyText.setText(getString(R.string.error, args.getInt("errId")));
        }
        // The cast inside requires the host activity to implement OrderCallback. The fragment
        // reloads nothing itself.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                ((OrderCallback) getActivity()).onRefresh();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("product", adapter.getItem(position));
                startActivity(intent);
            }
        });
        return view;
    }
}
