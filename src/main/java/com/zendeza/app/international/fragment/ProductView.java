/*
 * Loads one product through CartPresenter and fills the page from the returned JSON: the first
 * variant's price, images, reviews, the static store and footer lists shared with other screens,
 * the wishlist icon and an optional try-on viewer. The cart path is a fixed sequence of two
 * dialogs. showLensDialog lists the lenses, onLensSelected stores the chosen lens and opens the
 * power dialog, and onPowerSelected prices the line, adds it to the cart and moves on to the
 * prescription choice. product stays null until the load finishes.
 */
package com.zendeza.app.international.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.viewpagerindicator.CirclePageIndicator;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.binding.model.AvatarItem;
import app.binding.model.FilterGroup;
import app.binding.model.LensOption;
import app.binding.model.PromoItem;
import app.binding.model.SectionEntry;
import app.binding.model.SectionGroup;
import app.binding.model.SelectableItem;
import app.binding.model.TextHolder;
import app.cart.ActionListener;
import app.cart.CartPresenter;
import app.cart.adapter.LensDialogAdapter;
import app.cart.adapter.PowerAdapter;
import app.cart.adapter.ProductDetailAdapter;
import app.cart.adapter.ReviewAdapter;
import app.cart.adapter.SliderAdapter;
import app.databinding2.ProductDetailBindingBase;
import app.home.AppUtils;
import app.imageloader.TryOnController;
import app.listeners.DismissDialogListener;
import app.localdb.WishlistDatabase;
import app.prefs.SettingsPrefs;

/**
 * Product page: name, prices, images, reviews, footer and stores from the shop server's product
 * endpoint. "Add to cart" asks for a lens, then a power type, adds the line and offers to enter
 * the prescription now or later; the heart adds or removes the product in the wishlist; "try on"
 * opens the try-on entry.
 */
public class ProductView extends BaseFragment implements ActionListener, LensDialogAdapter.LensSelectListener,
        PowerAdapter.PowerSelectListener, ReviewAdapter.ReviewCallback, ProductDetailAdapter.ProductCallback {

    /**
     * Static and replaced in place on each product load, so other screens reading getStoreList()
     * and getFooterSections() see the last product's stores and footer.
     */
    public static ArrayList<PromoItem> storeList = new ArrayList<>();
    public static ArrayList<SectionGroup> footerSections = new ArrayList<>();

    public ProductDetailBindingBase binding;
    /**
     * These defaults apply when no arguments are passed; isWishlist then stays false.
     */
    public String productId = "";
    public String collectionId = "";
    public String ditto = "";
    public String collectionTitle = "";
    public boolean isWishlist;
    public JSONObject product;
    /**
     * Set to the first variant's id once the product loads; it is used as the try-on style and to
     * pick the variant priced in the cart.
     */
    public String variantId = "";
    public String lensId = "";
    /**
     * Kept as text until the power step parses it; "0" means no lens charge.
     */
    public String lensPrice = "0";
    public String lensType = "";
    /**
     * Set when the lens dialog opens and cleared once a lens is chosen; the lens callback returns
     * early while it is null.
     */
    public Dialog lensDialog;
    public Dialog powerDialog;

    public static ArrayList<PromoItem> getStoreList() {
        return storeList;
    }

    public static ArrayList<SectionGroup> getFooterSections() {
        return footerSections;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productId = getArguments().getString("product_id", "");
            ditto = getArguments().getString("ditto", "");
            collectionId = getArguments().getString("category", "");
            isWishlist = getArguments().getBoolean("isWishlist");
            collectionTitle = getArguments().getString("collectionTitle", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.productview, container, false);
        binding.featureLayout.setOnClickListener(v -> showLensDialog());
        binding.footerImage.setOnClickListener(v -> toggleWishlist());
        binding.shareLayout.setOnClickListener(v -> navigator.showTryGlass(productId, "product"));
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Progress is shown before the request and hidden when showProduct runs.
        stateListener.showProgress(false);
        new CartPresenter(activity).withProduct(productId, this::showProduct);
    }

    public String productGid() {
        // The wishlist stores products under this gid form of productId, so both the lookup and
        // the add use it.
        return AppUtils.toShopifyProductGid(productId);
    }

    public void showProduct(JSONObject product) throws JSONException {
        // Progress is hidden before the binding check, so a reply that arrives after the view is
        // gone still clears the indicator.
        stateListener.hideProgress();
        if (binding == null) return;
        this.product = product;
        // The page always starts on the first variant; variants must hold at least one entry, or
        // the load throws.
        JSONObject first = product.getJSONArray("variants").getJSONObject(0);
        variantId = first.getString("id");
        binding.phoneText.setText(product.getString("title"));
        binding.pageCountText.setText("$" + first.getString("price"));
        String oldPrice = first.optString("compare_at_price").trim();
        // A missing, blank or "0" compare-at price shows nothing; "59.00" shows "$59.00".
        binding.brandText.setText(oldPrice.isEmpty() || oldPrice.equals("0") ? "" : "$" + oldPrice);

        ArrayList<TextHolder> images = new ArrayList<>();
        JSONArray urls = product.getJSONArray("images");
        for (int i = 0; i < urls.length(); i++) images.add(new TextHolder(urls.getString(i)));
        binding.imagePager.setAdapter(new SliderAdapter(activity, images));
        ((CirclePageIndicator) binding.getRoot().findViewById(R.id.indicator)).setViewPager(binding.imagePager);

        ArrayList<AvatarItem> reviews = new ArrayList<>();
        JSONArray rows = product.getJSONArray("reviews");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            AvatarItem review = new AvatarItem();
            // Each review's author and title are joined as "author: title" into link, its body
            // goes into imageUrl and its rating into subtitle.
            review.link = row.getString("author") + ": " + row.getString("title");
            review.imageUrl = row.getString("body");
            review.subtitle = row.getString("rating");
            reviews.add(review);
        }
        // The count label comes from the raw reviews array; the star rating is the product's
        // rating string parsed as a float.
        binding.pageTitleText.setText(rows.length() + " reviews");
        ((RatingBar) binding.getRoot().findViewById(R.id.full_rating)).setRating(Float.parseFloat(product.getString("rating")));
        RecyclerView reviewRecycler = binding.getRoot().findViewById(R.id.review_recycler);
        reviewRecycler.setLayoutManager(new LinearLayoutManager(activity));
        reviewRecycler.setAdapter(new ReviewAdapter(activity, reviews, this));

        // Cleared before refilling, so the static list never mixes stores from two products.
        storeList.clear();
        JSONArray stores = product.getJSONArray("stores");
        for (int i = 0; i < stores.length(); i++) {
            JSONObject store = stores.getJSONObject(i);
            storeList.add(new PromoItem(store.getString("name"), store.getString("address"), store.getString("mobile"), store.getString("cid"), "", false));
        }
        footerSections.clear();
        JSONArray footer = product.getJSONArray("footer");
        for (int i = 0; i < footer.length(); i++) {
            ArrayList<SectionEntry> entries = new ArrayList<>();
            JSONArray items = footer.getJSONObject(i).getJSONArray("items");
            for (int j = 0; j < items.length(); j++) {
                entries.add(new SectionEntry(items.getJSONObject(j).getString("title"), items.getJSONObject(j).getString("link")));
            }
            // One section per footer entry, with its header as the title and an empty second
            // field, holding one entry per item's title and link.
            footerSections.add(new SectionGroup(footer.getJSONObject(i).getString("header"), "", entries));
        }
        binding.bottomRecycler.setLayoutManager(new LinearLayoutManager(activity));
        binding.bottomRecycler.setAdapter(new ProductDetailAdapter(this, new ArrayList<>(), activity, this));
        showWishlistState();
        // The recorded try-on with this product's frames, as the collection cards show it.
        if ("true".equals(product.getString("ditto")) && SettingsPrefs.getLastRecordedDitto() != null) {
            // Shown only when the product's ditto field is the string "true" and a recorded
            // session id exists; the viewer gets that session, with the first variant's id as its
            // style.
            TryOnController tryOn = new TryOnController();
            tryOn.setSessionId(SettingsPrefs.getLastRecordedDitto());
            tryOn.setStyleId(variantId);
            binding.dittoViewer.setVisibility(View.VISIBLE);
            binding.dittoViewer.setDitto(tryOn);
        }
    }

    public void showWishlistState() {
        // Opens a fresh database handle on each check; the heart is filled when the gid is stored
        // and outlined otherwise.
        boolean wished = new WishlistDatabase(activity).containsProductId(productGid());
        binding.footerImage.setImageResource(wished ? R.drawable.ic_like1 : R.drawable.ic_like);
    }

    public void toggleWishlist() {
        WishlistDatabase wishlist = new WishlistDatabase(activity);
        // Removal happens here directly and the activity is told; adding goes through
        // CartPresenter. The icon is refreshed either way.
        if (wishlist.containsProductId(productGid())) {
            wishlist.removeByProductId(productGid());
            activity.onWishlistItemRemoved();
        } else {
            new CartPresenter(activity).addToWishlist(productGid());
        }
        showWishlistState();
    }

    /** One row per lens of the product's lens packages, with the lens's and its package's notes. */
    public void showLensDialog() {
        if (product == null) return;
        try {
            ArrayList<FilterGroup> lenses = new ArrayList<>();
            JSONArray packages = product.getJSONArray("lens_packages");
            for (int i = 0; i < packages.length(); i++) {
                JSONObject lensPackage = packages.getJSONObject(i);
                JSONArray options = lensPackage.getJSONArray("options");
                for (int j = 0; j < options.length(); j++) {
                    JSONObject option = options.getJSONObject(j);
                    ArrayList<LensOption> notes = new ArrayList<>();
                    // Each lens row carries two notes: the option's own description and video
                    // first, then its package's. The first FilterGroup argument is therefore
                    // always 2.
                    notes.add(new LensOption(option.getString("description"), option.optString("video")));
                    notes.add(new LensOption(lensPackage.getString("description"), lensPackage.optString("video")));
                    // Example: two packages with three options and one option give four rows,
                    // flattened in package order.
                    lenses.add(new FilterGroup(notes.size(), option.getString("name"), "", "", option.getString("id"),
                            option.getString("price"), option.getString("compare_at_price"), "", notes));
                }
            }
            // The dialog is opened at once and kept, so onLensSelected can tell it is still open.
            lensDialog = listDialog(new LensDialogAdapter(activity, lenses, getFragmentManager(), this));
        } catch (JSONException e) {
            // A package or option missing a required field aborts the whole dialog; nothing is
            // shown and the error is only logged.
            Log.e("lens", "" + e.getMessage());
        }
    }

    @Override
    public void onLensSelected(String id, String salePrice, Boolean proceed, String name, String type) {
        // Ignored when the lens dialog field is null or when the adapter reports proceed as false.
        if (lensDialog == null || !proceed) return;
        lensId = id;
        lensPrice = salePrice;
        lensType = type;
        lensDialog.dismiss();
        // Cleared after dismissing, so a second callback for the same dialog returns early instead
        // of opening another power dialog.
        lensDialog = null;
        try {
            ArrayList<SelectableItem> powers = new ArrayList<>();
            // power_types is optional; without it the power dialog opens with no rows.
            JSONArray types = product.optJSONArray("power_types");
            for (int i = 0; types != null && i < types.length(); i++) {
                powers.add(new SelectableItem(types.getJSONObject(i).getString("title"), types.getJSONObject(i).getString("description"), false));
            }
            powerDialog = listDialog(new PowerAdapter(activity, powers, getFragmentManager(), this));
        } catch (JSONException e) {
            Log.e("power", "" + e.getMessage());
        }
    }

    @Override
    public void onPowerSelected(String title, int position) {
        // Ignored unless the power dialog field is set; it is cleared after dismissing for the
        // same reason as the lens dialog.
        if (powerDialog == null) return;
        powerDialog.dismiss();
        powerDialog = null;
        try {
            // Starts from the first variant and switches to the one whose id equals variantId, so
            // an unmatched id falls back to the first.
            JSONObject variant = product.getJSONArray("variants").getJSONObject(0);
            JSONArray variants = product.getJSONArray("variants");
            for (int i = 0; i < variants.length(); i++) {
                if (variants.getJSONObject(i).getString("id").equals(variantId)) variant = variants.getJSONObject(i);
            }
            double lens = Double.parseDouble(lensPrice);
            // The line price is the variant price plus the lens price as a double; for example,
            // "120.00" and "35" give "155.0".
            String wholePrice = String.valueOf(Double.parseDouble(variant.getString("price")) + lens);
            // A random number between 0 and 9999999 from AppUtils.randomInRange, sent as text with
            // the cart line.
            String random = Integer.toString(AppUtils.randomInRange(0, 9999999));
            // The lens flag is "true" only when the lens price is above zero.
            new CartPresenter(activity).addProductToCart(productGid(), 0, 1, "", random, title, lens > 0 ? "true" : "false",
                    lensId, wholePrice, variantId, product.getString("short_name"), product.getString("product_type"),
                    product.getString("vendor"), lensType);
            Toast.makeText(activity, "Added to cart", Toast.LENGTH_SHORT).show();
            // After adding, the user moves on to choosing whether to enter the prescription now or
            // later.
            navigator.showPresNowLater();
        } catch (JSONException e) {
            Log.e("cart", "" + e.getMessage());
        }
    }

    /** A dialog listing the adapter's rows, with a close button. */
    public Dialog listDialog(RecyclerView.Adapter<?> adapter) {
        // The close button sits above the list and dismisses the dialog through
        // DismissDialogListener; the dialog is shown before it is returned.
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText(R.string.close);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layout.addView(close);
        layout.addView(list);
        close.setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    @Override
    public void onItemBound(int pos) {
    }

    @Override
    public void onInternalLinkClick(String link) {
        // Internal and external links both open in the in-app web view.
        navigator.showWebview(link);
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
