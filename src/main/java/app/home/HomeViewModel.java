/*
 * Fetches the home-screen JSON with a single Volley GET started from the constructor, and turns it
 * into header fields, store promos and two collection lists. Several values are written into
 * static fields of MainActivity, which makes them shared app-wide state, while the parsed lists
 * stay on this instance and go to HomeDataListener. Parsing runs in the Volley response listener.
 * A missing key raises JSONException, which stops parsing at that point, and callbacks already
 * made stay in effect.
 */
package app.home;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import app.binding.model.BannerItem;
import app.binding.model.PromoItem;
import app.binding.model.ThumbnailItem;
import app.cart.HomeDataListener;

import com.android.volley.VolleyError;
import com.zendeza.app.international.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads home-screen data once at construction and pushes each parsed section to the
 * HomeDataListener in a fixed order: header, stores, eyeglasses, sunglasses.
 */
public class HomeViewModel extends ViewModel {

    /**
     * Used by the response callbacks, so it must be set before the fetch starts.
     */
    public HomeDataListener homeView;
    public Context context;
    /**
     * Sent as the token header by getHeaders, read when the request is sent.
     */
    public String apiToken = "YOUR_API_TOKEN";

    /**
     * These lists only grow by appending in the response handler and are never cleared, so another
     * fetch on this instance adds to the entries already there.
     */
    public ArrayList<PromoItem> stores = new ArrayList<>();

    public ArrayList<BannerItem> eyeglassCollections = new ArrayList<>();
    public ArrayList<ThumbnailItem> sunglassCollections = new ArrayList<>();
    public com.android.volley.RequestQueue requestQueue;



    /**
     * The fetch starts immediately, which is why both fields are assigned before the call.
     */
    public HomeViewModel(Context context, HomeDataListener homeView) {
        this.context = context;
        this.homeView = homeView;
        fetchHomeData();

    }

    public final void fetchHomeData() {
        // Each call builds a new request queue, and requestQueue keeps only the latest one.
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        requestQueue.add(createHomeRequest());
    }

    public final com.android.volley.toolbox.StringRequest createHomeRequest() {

        String url = "https://cms.shop.example/shopify/api/home/data".trim()+"?data=home_api";

        // Method 0 is Volley's GET.
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(0, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    JSONObject dataObject= jsonObject.getJSONObject("data");
                    JSONObject collectionIds = dataObject.getJSONObject("collection_ids");

                    // These statics are written before any callback fires, so they stay set even
                    // if later keys are missing.
                    MainActivity.menCollectionId = collectionIds.getString("Eyeglasses For Men");
                    MainActivity.womenCollectionId = collectionIds.getString("Eyeglasses For Women");
                    MainActivity.storeImageUrl = dataObject.getString("store_image");


                    String title = dataObject.getString("title");
                    String titleTitle = dataObject.getString("title_title");
                    MainActivity.promoImageUrl = dataObject.getString("banner_image");
                    MainActivity.promoVideoUrl = dataObject.getString("video");

                    // store_list is read before onHeaderLoaded, so a missing store list also
                    // suppresses the header callback.
                    JSONArray storeListArray = dataObject.getJSONArray("store_list");


                    homeView.onHeaderLoaded(MainActivity.promoImageUrl,MainActivity.promoVideoUrl,MainActivity.storeImageUrl,title,titleTitle);

                    for (int i = 0; i < storeListArray.length(); i++) {
                        JSONObject storeObject = storeListArray.getJSONObject(i);

                        String storeName = storeObject.getString("name");
                        String storeAddress = storeObject.getString("address");
                        String storeMobile = storeObject.getString("mobile");
                        String storeCid = storeObject.getString("cid");

                        // The last two arguments are fixed at an empty string and false for every
                        // store.
                        PromoItem promo = new PromoItem(storeName, storeAddress,storeMobile,storeCid,"",false);
                        stores.add(promo);
                    }

                    // Pass the parsed store data to the HomeDataListener
                    homeView.onStoresLoaded(stores);

                    // Parse the "collection_list" object
                    JSONObject collectionList = dataObject.getJSONObject("collection_list");

                    // Parse the "Eyeglasses" array
                    JSONArray eyeglassesArray = collectionList.getJSONArray("Eyeglasses");

                    for (int i = 0; i < eyeglassesArray.length(); i++) {
                        JSONObject itemObject = eyeglassesArray.getJSONObject(i);
                        // Parse item data
                        String collectionId = itemObject.getString("collection_id");
                        String heading = itemObject.getString("title");
                        String desc = itemObject.getString("collection_text");
                        String imageUrl = itemObject.getString("image");

                        // Create an BannerItem object and add it to the list
                        BannerItem item = new BannerItem(collectionId, heading, desc, imageUrl);
                        eyeglassCollections.add(item);
                    }

                    // Pass the parsed eyeglasses collection to the HomeDataListener
                    homeView.onEyeglassCollectionsLoaded(eyeglassCollections);

                    // A missing Sunglasses array throws after the eyeglass callback has already
                    // fired.
                    JSONArray sunglassesArray = collectionList.getJSONArray("Sunglasses");

                    // Loop through the sunglasses array
                    for (int i = 0; i < sunglassesArray.length(); i++) {
                        JSONObject sunglassObject = sunglassesArray.getJSONObject(i);

                        // Parse sunglass data
                        String collectionId = sunglassObject.getString("collection_id");
                        String sunglassTitle = sunglassObject.getString("title");
                        String desc = sunglassObject.getString("collection_text");
                        String imageUrl = sunglassObject.getString("image");

                        // Create a ThumbnailItem object and add it to the list
                        ThumbnailItem sunglassItem = new ThumbnailItem(collectionId, sunglassTitle, desc, imageUrl);
                        sunglassCollections.add(sunglassItem);
                    }

                    // Pass the parsed sunglasses collection to the HomeDataListener
                    homeView.onSunglassCollectionsLoaded(sunglassCollections);


                } catch (JSONException e) {
                    // Parse errors are only printed, and the listener gets no failure callback, so
                    // sections not yet delivered never arrive.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Concatenating "" turns a null message into the text "null" for the log.
                Log.e("error", error.getMessage() + "");
            }
        }) {
            @Override
            public void deliverResponse(String networkResponse) {
                // Only delegates, so the string reaches the response listener unchanged.
                super.deliverResponse(networkResponse);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("token", apiToken);

                return headers;
            }

            @Override
            public com.android.volley.Request.Priority getPriority() {
                // HIGH lets the queue dispatch this ahead of normal-priority requests.
                return com.android.volley.Request.Priority.HIGH;
            }

            @Override
            public com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {

                return super.parseNetworkResponse(response);
            }
        };

        // The tag allows cancelling this request with cancelAll on the same tag.
        stringRequest.setTag("categories_page");
        return stringRequest;
    }



}
