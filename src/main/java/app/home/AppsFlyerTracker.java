/*
 * Sends analytics events through the AppsFlyer SDK singleton, with one static method per event
 * that builds a fresh parameter map and calls trackEvent with the given Context. Most methods only
 * copy their arguments into fixed parameter keys. The cart-page and custom-event methods also
 * attach a customer user id read from stored preferences, and the checkout method sums a product
 * list. No state is kept between calls.
 */
package app.home;

import android.content.Context;
import android.util.Log;

import app.binding.model.ProductDetails;

import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerTracker {

    public static void trackLogin(Context context) {
        String eventName = "af_login";
        // Passes null instead of a map, so the login event carries no parameters.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, null);
    }

    public static void trackRegistration(Context context) {
        String eventName = "af_complete_registration";
        Map<String, Object> eParam = new HashMap<>();
        // The registration method key is always sent, with a null value.
        eParam.put("af_registration_method", null);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eParam);
    }

    public static void trackRemoveFromCart(Context context, String id) {
        String eventName = "remove_from_cart";
        Map<String, Object> eParam = new HashMap<>();
        eParam.put("af_content_id",id);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eParam);
    }

    public static void trackSearch(Context context, String query) {
        String eventName = "af_search";
        Map<String, Object> eParam = new HashMap<>();
        eParam.put("af_search_string", query);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eParam);
    }

    public static void trackAddToWishlist(Context context, String id) {
        String eventName = "af_add_to_wishlist";
        Map<String, Object> eParam = new HashMap<>();
        eParam.put("af_content_id",id);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eParam);
    }

    public static void trackListView(Context context, String id) {
        String eventName = "af_list_view";
        Map<String, Object> eParam = new HashMap<>();
        eParam.put("af_content_type", "related products");
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eParam);
    }

    public static void trackPurchase(Context context, String revenue, String orderId) {
        String eventName = "af_purchase";
        Map<String, Object> eParams = new HashMap<>();
        eParams.put("af_price", revenue);
        eParams.put("af_order_id", orderId);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eParams);
    }
    /**
     * Arguments are (orderId, revenue), the reverse of trackPurchase. The customer user id is
     * chosen as the stored phone if non-empty, else the stored customer id if non-empty, else an
     * empty string; e.g. phone "" and customer id "c42" sends "c42".
     */
    public static void trackCartPageView(Context context,String orderId, String revenue){
        String eventName="User_at_CartPage";
        Map<String,Object> eParams=new HashMap<>();
        eParams.put("af_price",revenue);
        eParams.put("af_content_id",orderId);
        String customerId = PrefsStore.getString("customerid_lenskart", context);
        String phoneNumber_for_appsflyer = PrefsHelper.getPhoneDialogue(context);
        if (phoneNumber_for_appsflyer != null && !phoneNumber_for_appsflyer.isEmpty()) {
            eParams.put("af_customer_user_id", phoneNumber_for_appsflyer);
        } else {
            if (customerId != null && !customerId.isEmpty()) {
                eParams.put("af_customer_user_id", customerId);
            } else {
                eParams.put("af_customer_user_id", "");
            }
        }
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eParams);
    }
    public static void trackCustomEvent(Context context,String eventName,String data){
        Map<String,Object> eParams=new HashMap<>();
        // The event name doubles as the key for data, so trackCustomEvent(ctx, "promo", "x") sends
        // event "promo" with {"promo": "x", "af_customer_user_id": ...}.
        eParams.put(eventName,data);
        String customerId = PrefsStore.getString("customerid_lenskart", context);
        String phoneNumber_for_appsflyer = PrefsHelper.getPhoneDialogue(context);
        // Same fallback order as trackCartPageView: phone, then customer id, then an empty string.
        if (phoneNumber_for_appsflyer != null && !phoneNumber_for_appsflyer.isEmpty()) {
            eParams.put("af_customer_user_id", phoneNumber_for_appsflyer);
        } else {
            if (customerId != null && !customerId.isEmpty()) {
                eParams.put("af_customer_user_id", customerId);
            } else {
                eParams.put("af_customer_user_id", "");
            }
        }
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eParams);
    }
    /**
     * Sums getPrice over every product into an int and collects one id per product. An empty list
     * sends price 0 and an empty id list.
     */
    public static void trackInitiatedCheckout(Context context, List<ProductDetails> data){
        String eventName="af_initiated_checkout";
        int totalprice=0;
        ArrayList<String> productIds=new ArrayList<>();
        for(int i=0;i<data.size();i++){
            totalprice+=data.get(i).getPrice();
            // The regex deletes every character that is not a digit or a dot, e.g. category
            // "Frame-12.5A" becomes "12.5".
            productIds.add(data.get(i).getCategory().replaceAll("[^\\d.]", ""));
        }
        // Logging only; it does not affect the event sent.
        Log.e("totalpriceafter", "  "+totalprice+"  ,"+productIds);
        Map<String,Object> eParams=new HashMap<>();
        eParams.put("af_price",totalprice);
        // The ids go as one ArrayList value, not a joined string.
        eParams.put("af_content_id",productIds);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eParams);
    }
    public static void trackContentView(Context context,String data){
        String eventName="af_content_view";
        Map<String,Object> eParams=new HashMap<>();
        eParams.put("af_content_id",data);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eParams);
    }
    /**
     * Arguments are (orderId, revenue) like trackCartPageView, and the order id is sent as
     * af_content_id.
     */
    public static void trackAddToCart(Context context,String orderId,String revenue){
        String eventName = "af_add_to_cart";
        Map<String,Object> eParams=new HashMap<>();
        eParams.put("af_price",revenue);
        eParams.put("af_content_id",orderId);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eParams);
    }
}
