/*
 * Runs a product search against a remote JSON endpoint and shows the results in a list that grows
 * as it scrolls. A query from the search view or the tapped search bar resets state and calls
 * search, which queues a Volley GET. Its response listener rebuilds allResults from the product
 * array, marks items whose encoded id is in the local wishlist, copies up to 10 into
 * visibleResults and attaches a fresh adapter. Scrolling near the end calls loadMore, which
 * appends the next block of up to 10 from allResults to visibleResults.
 */
package com.zendeza.app.international.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.ImageBinder;
import app.binding.model.ProductSummary;
import app.cart.adapter.SearchAdapter;
import app.home.AppUtils;
import app.home.AppsFlyerTracker;
import app.localdb.WishlistDatabase;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen. Every product from the latest response is kept in allResults, and visibleResults
 * is the part shown, grown in steps of 10 as the list scrolls. A result is flagged when its
 * encoded id matches an entry in the wishlist.
 */
public class SearchFragment extends  BaseFragment implements SearchView.OnQueryTextListener, AppUtils.LoadMoreListener, SearchAdapter.ProductClickListener  {

    /**
     * Created in onActivityCreated, and every search request is queued here, so search cannot run
     * before that method has run.
     */
    public RequestQueue requestQueue;
    public String query;
    /**
     * Page counter passed to buildSearchRequest; it is reset to 1 for each new query and
     * incremented after every request is queued.
     */
    public int page = 1;
    /**
     * Scratch flag reused for each parsed product; it is reset to false before each wishlist scan
     * so a match does not carry over to the next product.
     */
    public Boolean inWishlist = false;
    /**
     * Loaded once in onActivityCreated, in the reverse of the order the store returns; each search
     * result's encoded id is compared against these entries.
     */
    public List<ImageBinder> wishlist = new ArrayList<>();
    public ArrayList<ProductSummary> allResults = new ArrayList<>();
    public ArrayList<ProductSummary> visibleResults = new ArrayList<>();
    /**
     * Null until the first successful response, hence the null checks before notifyDataSetChanged;
     * each later response replaces it with a new adapter over visibleResults.
     */
    public SearchAdapter adapter;
    public WishlistDatabase wishlistStore;

    public LinearLayout searchLayout;

    public EditText editText;
    public RecyclerView recyclerView;
    public SearchView searchView;
    public TextView resultText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expanding the view gives it focus, and clearing focus right after keeps the keyboard
        // from opening when the screen appears.
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        requestQueue = Volley.newRequestQueue(getActivity());
        wishlistStore = new WishlistDatabase(getActivity());
        // Duplicates are removed before reading, so each stored entry appears once in the list.
        wishlistStore.removeDuplicates();
        wishlist.clear();
        wishlist = wishlistStore.getAll();
        Collections.reverse(wishlist);
        searchView.setOnQueryTextListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Scrolling to within AppUtils.defaultThreshold of the list end calls onLoadMore, which
        // reveals more of allResults.
        AppUtils.addLoadMoreListener(recyclerView, AppUtils.defaultThreshold, this);

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = editText.getText().toString();
                // Blank or whitespace-only input does not search; it empties both lists, refreshes
                // any adapter and resets the label instead.
                if(query.trim().length() > 0) {
                    SearchFragment.this.query = query;
                    // A new query starts over: page goes back to 1 and both lists are emptied
                    // before the request is queued.
                    page = 1;
                    allResults.clear();
                    visibleResults.clear();
                    search(query);
                    // Hiding the keyboard can throw if the fragment has no activity; the exception
                    // is ignored because the request has already been queued.
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }
                } else {
                    allResults.clear();
                    visibleResults.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    resultText.setText("Search");
                }
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.searchlist, container, false);
        recyclerView = view.findViewById(R.id.search_recycler);
        searchView = view.findViewById(R.id.search);
        resultText = view.findViewById(R.id.search_text);
        searchLayout = view.findViewById(R.id.search_layout);
        editText = view.findViewById(R.id.search_edit);
        return view;
    }
    public final void search(final String query) {
        // The request is built with the current page before the increment, so the first call after
        // a reset uses page 1 and leaves page at 2. The progress indicator shown here is hidden by
        // both response listeners.
        requestQueue.add(buildSearchRequest(query, page));
        page++;
        stateListener.showProgress(false);
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    public final void loadMore() {
        // Copies the next block of at most 10 from allResults into visibleResults. Example: with
        // 25 results and 10 visible, 15 remain so toIndex is 20; on the next call 5 remain so
        // toIndex is 25 and the list is complete. When everything is already visible nothing
        // changes.
        if(visibleResults.size() < allResults.size()) {
            int i = visibleResults.size();
            int toIndex;
            if(allResults.size() - visibleResults.size() >= 10) {
                toIndex = i + 10;
            } else {
                toIndex = (allResults.size() - visibleResults.size()) + i;
            }
            for(int index = i; index < toIndex; index++) {
                visibleResults.add(allResults.get(index));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Submitting resets the page and clears allResults, then runs the same search as a text
        // change.
        page = 1;
        allResults.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        search(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String query) {
        // Runs for every edit of the text, so each change queues another request; only allResults
        // is cleared here, and visibleResults is cleared when the response arrives.
        page = 1;
        allResults.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        search(query);
        return false;
    }

    public final StringRequest buildSearchRequest(String query, int page) {
        return new StringRequest(
                Request.Method.GET,
                "https://cms.shop.example/shopify/api/products/search/" + Uri.encode(query.trim()) + "?data=search_api",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        try {
                            stateListener.hideProgress();
                            // Each response replaces the previous result set entirely, so both
                            // lists are cleared before parsing.
                            allResults.clear();
                            visibleResults.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("response", response);
                            // Products are read from data.products; a missing key or field throws
                            // JSONException, which skips the rest of the parse and the adapter
                            // update and only hides progress.
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("products");
                            for (int idx = 0; idx < jsonArray.length(); idx++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(idx);
                                String id = jsonObject1.getString("product_id");

                                String thName = jsonObject1.getString("short_name");
                                String thPrice = jsonObject1.getString("product_price");
                                String thThumbNail = jsonObject1.getString("product_image");
                                String title = jsonObject1.getString("product_offer_title");
                                String compareAtPrice = jsonObject1.getString("compare_at_price");
                                String thSku = jsonObject1.getString("sku");
                                String thIndiaRetailPrice = "";

                                // The compare-at price becomes a whole-number string: "1499.99"
                                // parses as a double and truncates to "1499", "1499" parses as an
                                // int, and an empty value stays an empty string.
                                if (compareAtPrice != null && compareAtPrice.trim().length() > 0
                                        && compareAtPrice.contains(".")) {
                                    thIndiaRetailPrice = String.valueOf(Double.valueOf(compareAtPrice).intValue());
                                } else if (compareAtPrice != null && compareAtPrice.trim().length() > 0) {
                                    thIndiaRetailPrice = String.valueOf(Integer.parseInt(compareAtPrice));
                                }
                                // The selling price is truncated the same way, so "12.50" becomes
                                // "12".
                                if (thPrice != null && thPrice.trim().length() > 0
                                        && thPrice.contains(".")) {
                                    thPrice = String.valueOf(Double.valueOf(thPrice).intValue());
                                } else {
                                    thPrice = String.valueOf(Integer.parseInt(thPrice));
                                }
                                String newId = "gid://shopify/Product/" + id;
                                // The raw id is given a fixed global-id prefix and Base64 encoded
                                // before it is compared with wishlist product ids; trim drops the
                                // line terminator that Base64.DEFAULT appends.
                                String encodedString = Base64.encodeToString(newId.trim().getBytes(), Base64.DEFAULT);

                                // flag products already stored locally
                                inWishlist = false;
                                // Linear scan over the whole wishlist for every product; a match
                                // sets the flag but the loop keeps running to the end.
                                for (int i = 0; i < wishlist.size(); i++)
                                    if ((wishlist.get(i).getProductId()).equals(encodedString.trim())) {
                                        inWishlist = true;
                                    }

                                ProductSummary productSummary= new ProductSummary(
                                        (id),
                                        (thName),
                                        (thThumbNail),
                                        (thPrice),
                                        (title),
                                        inWishlist,
                                        false,
                                        (thSku),
                                        (thIndiaRetailPrice)
                                );
                                allResults.add(productSummary);

                            }
                            // The search is reported to the tracker once per parsed response, with
                            // the query string the request was built from.
                            AppsFlyerTracker.trackSearch(getActivity(), query);
                            if(allResults.size() > 0) {
                                resultText.setText("Your search for " + query + " revealed the following:");
                            }
                            else {
                                resultText.setText("Your search for " + query + " did not yield any results.");
                            }

                            // Only more than 10 results are split. With 10 or fewer,
                            // visibleResults holds them all, so loadMore has nothing left to add.
                            if(allResults.size() > 10) {
                                for(int i = 0; i < 10; i++) {
                                    visibleResults.add(allResults.get(i));
                                }
                            } else {
                                visibleResults.addAll(allResults);
                            }
                            // A new adapter over visibleResults is attached for every response;
                            // later loadMore calls add to that same list and notify this adapter.
                            adapter = new SearchAdapter(getActivity(), visibleResults, SearchFragment.this);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stateListener.hideProgress();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or server failure only the progress indicator is hidden,
                        // and visibleResults stays as it was.
                        stateListener.hideProgress();
                    }
                }
        ) {

            @Override
            public void deliverResponse(String json) {
                Log.e("ree", " " + json);
                super.deliverResponse(json);
            }

            @Override
            public Map<String, String> getHeaders() {
                // Every request sends a JSON Accept header and a token header.
                Map<String, String> param= new HashMap<>();
                param.put("Accept", "application/json");
                param.put("token", "YOUR_API_TOKEN");
                return param;
            }
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse networkRequestData) {
                return super.parseNetworkResponse(networkRequestData);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
    }
    @Override
    public void onProductClick(String productId) {
        // Opens the product view for the tapped id, with fixed default values for the other
        // arguments.
        navigator.showProductView(productId, "", "false", false, "");
    }
}
