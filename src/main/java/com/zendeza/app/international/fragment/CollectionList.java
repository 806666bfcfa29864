/*
 * Loads one collection from the shop server and shows its products. Filter values from the
 * arguments become query parameters. The single reply fills the product cards, the filter groups
 * handed to the filter screen, and two static lists, footer sections and stores, that other code
 * reads through the getters. The switch button rebuilds the product list as a two-column grid or a
 * single column. Link, FAQ and product taps go to other screens through the navigator.
 */
package com.zendeza.app.international.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.ProductCard;
import app.binding.model.PromoItem;
import app.binding.model.SectionEntry;
import app.binding.model.SectionGroup;
import app.cart.ProductCardListener;
import app.cart.adapter.GridCollectionAdapter;
import app.cart.adapter.HeterogeneousCollectionAdapter;
import app.cart.adapter.SingleCollectionAdapter;
import app.listeners.HideViewRunnable;
import app.listeners.filter.FilterGroup;
import app.listeners.filter.FilterOption;
import app.localdb.WishlistDatabase;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A collection's products as a grid or a single-column list of cards, with the filter button and
 * the footer sections. Products, filter groups, footer and stores come from the collection reply,
 * filtered by the values in the arguments.
 */
public class CollectionList extends BaseFragment implements ProductCardListener, HeterogeneousCollectionAdapter.ActionListener {

    /**
     * These lists are static, so they are shared by all instances and overwritten by whichever
     * collection loaded last.
     */
    private static final List<SectionGroup> footerSections = new ArrayList<>();
    private static final List<PromoItem> stores = new ArrayList<>();
    /**
     * Each of these argument keys with a non-blank value is copied into the query string.
     */
    private static final String[] FILTER_KEYS = {"shape", "size", "type", "material", "price", "color"};

    public View autoHideView;
    public RecyclerView productRecycler;
    public RecyclerView footerRecycler;
    public TextView titleText;
    public Button filterButton;
    public Button switchButton;
    public boolean grid = true;
    public String collectionId;
    public String collectionTitle = "";
    public String ditto;
    public ArrayList<ProductCard> products = new ArrayList<>();
    public ArrayList<FilterGroup> filterGroups = new ArrayList<>();

    public static List<SectionGroup> getFooterSections() {
        return footerSections;
    }

    public static List<PromoItem> getStores() {
        return stores;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collection_list, container, false);
        autoHideView = view.findViewById(R.id.internet_layout);
        productRecycler = view.findViewById(R.id.collection_recycler);
        footerRecycler = view.findViewById(R.id.footer_recycler);
        titleText = view.findViewById(R.id.collection_title);
        filterButton = view.findViewById(R.id.filter_button);
        switchButton = view.findViewById(R.id.viewswitch);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        collectionId = args.getString("collection_id");
        ditto = args.getString("ditto");
        footerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The filter screen gets the current groups, the collection id, the product count as text,
        // and the ditto argument.
        filterButton.setOnClickListener(v -> navigator.showFilter(filterGroups, collectionId, String.valueOf(products.size()), ditto));
        switchButton.setOnClickListener(v -> {
            // Each toggle builds a new layout manager and adapter over the same product list.
            grid = !grid;
            showProducts();
        });

        // For example, collection "summer sun" with shape "round " and an empty price gives
        // .../collection/summer%20sun?data=collection_api&shape=round. Values are trimmed and
        // Uri-encoded, and blank values are dropped.
        StringBuilder url = new StringBuilder("https://cms.shop.example/shopify/api/collection/")
                .append(Uri.encode(collectionId)).append("?data=collection_api");
        for (String key : FILTER_KEYS) {
            String value = args.getString(key);
            if (value != null && value.trim().length() > 0) {
                url.append('&').append(key).append('=').append(Uri.encode(value.trim()));
            }
        }
        stateListener.showProgress(false);
        StringRequest request = new StringRequest(Request.Method.GET, url.toString(), response -> {
            // The progress indicator is hidden in both the success and the error callback, so it
            // never stays up after the call.
            stateListener.hideProgress();
            try {
                // The reply can arrive after the fragment has gone; the views would no longer
                // belong to a shown screen.
                if (isAdded()) {
                    showCollection(new JSONObject(response).getJSONObject("data"));
                }
            } catch (JSONException e) {
                // Any missing required field throws while parsing, so a bad reply is only logged
                // and the screen stays empty.
                Log.e("collection", e.getMessage() + "");
            }
        }, error -> {
            stateListener.hideProgress();
            if (isAdded()) {
                // On error, showOfflineMessage ignores its argument and only shows the offline
                // banner.
                showOfflineMessage("true");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("token", "YOUR_API_TOKEN");
                return headers;
            }
        };
        // Volley.newRequestQueue creates a new queue for this single request instead of using a
        // shared one.
        Volley.newRequestQueue(getActivity()).add(request);
    }

    public final void showCollection(JSONObject data) throws JSONException {
        collectionTitle = data.getString("title");
        // For example, title "Sunglasses" with total 24 shows "Sunglasses (24)". The total comes
        // from the server, not from the number of rows.
        titleText.setText(collectionTitle + " (" + data.getInt("total") + ")");
        WishlistDatabase wishlist = new WishlistDatabase(getActivity());
        products.clear();
        JSONArray rows = data.getJSONArray("products");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String productId = row.getString("product_id");
            // The wishlist keeps the trimmed Base64 of the product gid.
            String encodedId = Base64.encodeToString(("gid://shopify/Product/" + productId).getBytes(), Base64.DEFAULT).trim();
            // getString requires every field, so one incomplete product aborts the whole parse.
            // The try-on flag is true only for the exact text "true".
            products.add(new ProductCard(productId, "", row.getString("title"), row.getString("product_image"),
                    row.getString("product_price"), row.getString("short_name"), wishlist.containsProductId(encodedId),
                    "true".equals(row.getString("ditto")), row.getString("variant_id"), row.getString("compare_at_price"),
                    row.getString("product_offer_title"), row.getString("product_type")));
        }
        filterGroups.clear();
        JSONArray groups = data.getJSONArray("filters");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            ArrayList<FilterOption> options = new ArrayList<>();
            JSONArray values = group.getJSONArray("options");
            for (int j = 0; j < values.length(); j++) {
                // Every filter option starts unselected; the current filter arguments are not used
                // to mark any option.
                options.add(new FilterOption(values.getJSONObject(j).getString("name"), values.getJSONObject(j).getString("code"), false));
            }
            filterGroups.add(new FilterGroup(group.getString("name"), options));
        }
        footerSections.clear();
        // The footer and stores are optional: optJSONArray returns null, and the loop condition
        // then skips them.
        JSONArray footer = data.optJSONArray("footer");
        for (int i = 0; footer != null && i < footer.length(); i++) {
            JSONArray items = footer.getJSONObject(i).getJSONArray("items");
            ArrayList<SectionEntry> entries = new ArrayList<>();
            for (int j = 0; j < items.length(); j++) {
                entries.add(new SectionEntry(items.getJSONObject(j).getString("title"), items.getJSONObject(j).getString("link")));
            }
            footerSections.add(new SectionGroup(footer.getJSONObject(i).getString("header"), "", entries));
        }
        stores.clear();
        JSONArray storeRows = data.optJSONArray("stores");
        for (int i = 0; storeRows != null && i < storeRows.length(); i++) {
            JSONObject store = storeRows.getJSONObject(i);
            stores.add(new PromoItem(store.getString("name"), store.getString("address"), store.getString("mobile"), store.getString("cid"), "", false));
        }
        showProducts();
        footerRecycler.setAdapter(new HeterogeneousCollectionAdapter(new ArrayList<>(), getActivity(), this));
    }

    public final void showProducts() {
        if (grid) {
            // The grid has two columns and the list one, and both adapters use the same products.
            productRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            productRecycler.setAdapter(new GridCollectionAdapter(getActivity(), products, this));
        } else {
            productRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            productRecycler.setAdapter(new SingleCollectionAdapter(getActivity(), products, this));
        }
    }

    @Override
    public void onCardBound(int position) {
    }

    /** A card tap: opens the product, with its try-on flag and whether it is wishlisted. */
    @Override
    public void onProductClick(String productId, String ditto, Boolean wishlisted) {
        // The collection id and title go along with the product.
        navigator.showProductView(productId, collectionId, ditto, wishlisted, collectionTitle);
    }

    /** Offline: the message shows for three seconds. */
    @Override
    public void showOfflineMessage(String message) {
        autoHideView.setVisibility(View.VISIBLE);
        // HideViewRunnable runs on the banner after 3000 ms. Each call posts another one.
        autoHideView.postDelayed(new HideViewRunnable(this), 3000);
    }

    @Override
    public void onWishlistChanged() {
    }

    @Override
    public void onInternalLinkClick(String link) {
        // Internal links open as a new collection list with the link as its id and no filters.
        navigator.showCollectionList(link, "", "", "", "", "", "", false, "false");
    }

    @Override
    public void onFaqClick() {
        navigator.showFaq();
    }

    @Override
    public void onExternalUrlClick(String link) {
        navigator.showWebview(link);
    }
}
