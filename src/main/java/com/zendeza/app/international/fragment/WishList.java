/*
 * Reads the saved products from WishlistDatabase once the activity exists and shows them with
 * their count. Removal and counting go to WishlistAdapter, which also receives the count view.
 * Opening a row asks the navigator for that product's page, flagged as coming from the wishlist.
 */
package com.zendeza.app.international.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.ImageBinder;
import app.cart.adapter.WishlistAdapter;
import app.localdb.WishlistDatabase;

import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

import java.util.List;

/**
 * The saved products with their count. Removing takes a row out of the database and the list; a
 * row's add opens its product, flagged as coming from the wishlist, to go into the cart.
 */
public class WishList extends BaseFragment implements WishlistAdapter.WishlistCallback {

    public RecyclerView recyclerView;
    public TextView countText;
    public List<ImageBinder> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wishlist, container, false);
        recyclerView = view.findViewById(R.id.wishlist_recycler);
        countText = view.findViewById(R.id.wishlist_count);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WishlistDatabase database = new WishlistDatabase(getActivity());
        // Duplicates are removed before reading, so the count and the rows agree.
        database.removeDuplicates();
        items = database.getAll();
        // The label counts the rows left after duplicate removal, for example "4 items".
        countText.setText(items.size() + " items");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new WishlistAdapter(items, getActivity(), this, getFragmentManager(), countText));
    }

    @Override
    public void onItemRemoved(String variantId, String productName, String action) {
    }

    @Override
    public void onItemOpened(String productId, String name) {
        navigator.showProductView(productId, "", "false", true, name);
    }

    @Override
    public void onUpdated() {
        // Shows one less than the list size at the time of the call; for example, three rows give
        // "2 items".
        countText.setText((items.size() - 1) + " items");
    }
}
