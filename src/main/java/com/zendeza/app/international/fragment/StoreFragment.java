/*
 * Shows a store locator: a collapsible list of stores, the details of the chosen store, and a
 * button that opens that store in Google Maps. onAttach keeps the context, onCreateView binds the
 * views, and onActivityCreated then wires the adapter, image, analytics and click handlers, which
 * all need those views and that context. The picked store is remembered only as a position, and
 * every detail is read back from HomeScreen.getStoreList at that position. Among the
 * HomeDataListener callbacks, only onStoresLoaded does any work.
 */
package com.zendeza.app.international.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.BannerItem;
import app.binding.model.PromoItem;
import app.binding.model.ThumbnailItem;
import app.cart.HomeDataListener;
import app.cart.adapter.LocationAdapter;
import app.home.AppsFlyerTracker;
import app.home.HomeViewModel;
import com.squareup.picasso.Picasso;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;

import java.util.ArrayList;

/**
 * Store locator. The adapter and every index lookup read HomeScreen's store list. Stores are
 * fetched only when that list is empty.
 */
public class StoreFragment  extends BaseFragment implements LocationAdapter.LocationSelectListener, HomeDataListener {
    public LinearLayout locationLayout;
    public Button locateButton;
    public TextView locationText;
    public TextView storeName;
    public TextView phoneText;
    public LinearLayout spinner;
    /**
     * Flipped by the spinner and set back to false when a store is picked, so a tap after a
     * selection opens the list again.
     */
    public Boolean expanded = false;
    public Context context;
    public RecyclerView locationRecycler;
    public LocationAdapter storeAdapter;
    public ArrayList<PromoItem> stores = new ArrayList<>();
    public ImageView storeImage;
    /**
     * Position in HomeScreen's store list, set by the adapter callback and read by the locate
     * button and the details fields.
     */
    public int selectedIndex = 0;
    public FirebaseAnalytics analytics;
    public View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is set in onAttach, which runs before onActivityCreated, so it is available
        // here.
        analytics = FirebaseAnalytics.getInstance(context);

        // The adapter is built over whatever the store list holds now, even if it is still empty;
        // later loads reach it through onStoresLoaded.
        storeAdapter = new LocationAdapter(getActivity(), HomeScreen.getStoreList(), this );


        locationRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        locationRecycler.setAdapter(storeAdapter);

        // no stores cached yet, load them
        if(HomeScreen.getStoreList().size() == 0) {
            // This fragment is passed as the listener, so the loaded stores arrive in
            // onStoresLoaded.
            new HomeViewModel(getActivity(),StoreFragment.this);
        }

        // Picasso fetches MainActivity.storeImageUrl in the background and fills storeImage when
        // it arrives.
        Picasso.with(getActivity()).load(MainActivity.storeImageUrl).into(storeImage);

        spinner.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // expanded always matches whether the store list is visible.
                if(expanded) {
                    expanded = false;
                    locationRecycler.setVisibility(View.GONE);
                } else {
                    expanded = true;
                    locationRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
        // selectedIndex starts at 0, so without a selection the first store opens. The store list
        // must be non-empty when this is tapped.
        locateButton.setOnClickListener((view)-> {
            String url = "https://www.google.com/maps?cid=" + HomeScreen.getStoreList().get(selectedIndex).getLink();
            // ACTION_VIEW lets the system choose which installed app handles the maps URL.
            Intent location = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(location);
            Bundle bundle = new Bundle();
            bundle.putString("hp_locatestores_btn_locate", "clicked locat store button");
            // The same event name and text go to both Firebase and AppsFlyer, so the two reports
            // line up.
            analytics.logEvent("hp_locatestores_btn_locate", bundle);
            AppsFlyerTracker.trackCustomEvent(getActivity(), "hp_locatestores_btn_locate", "clicked locat store button");
        });

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.storelocator1, container, false);
        locationRecycler = rootView.findViewById(R.id.location_recycler);
        locationText = rootView.findViewById(R.id.location);
        storeName = rootView.findViewById(R.id.store_name);
        phoneText = rootView.findViewById(R.id.store_phone);
        spinner = rootView.findViewById(R.id.location_spinner);
        locationLayout = rootView.findViewById(R.id.location_layout);
        locateButton = rootView.findViewById(R.id.locate_map);
        storeImage = rootView.findViewById(R.id.store_image);
        return rootView;
    }
    @Override
    public void onLocationSelected(int position) {
        // Picking a store hides the list, shows the details layout and fills it from the entry at
        // that position: subtitle as location, title as name, code as phone.
        selectedIndex = position;
        locationLayout.setFocusable(true);
        locationLayout.setFocusableInTouchMode(true);
        // Reset together with hiding the recycler so the spinner's next tap shows the list rather
        // than hiding an already hidden one.
        expanded = false;
        locationRecycler.setVisibility(View.GONE);
        locationLayout.setVisibility(View.VISIBLE);
        locationText.setText(HomeScreen.getStoreList().get(selectedIndex).getSubtitle());

        storeName.setText(HomeScreen.getStoreList().get(selectedIndex).getTitle());
        // The code value is wrapped in a SpannableString so an underline can be set on it before
        // it goes into phoneText.
        SpannableString content = new SpannableString(HomeScreen.getStoreList().get(selectedIndex).getCode());
        // The underline covers the whole phone number, from 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        phoneText.setText(content);

    }

    /**
     * Left empty: this screen reacts only to store data.
     */
    @Override
    public void onEyeglassCollectionsLoaded(ArrayList<BannerItem> banners) {

    }

    @Override
    public void onHeaderLoaded(String storeId, String name, String otherName, String parentName, String productType) {

    }

    @Override
    public void onStoresLoaded(ArrayList<PromoItem> storesList) {
        // The list from HomeScreen is cleared and refilled in place rather than replaced, then
        // this adapter is told to redraw. A repeated load therefore replaces the stores instead of
        // appending duplicates.
        HomeScreen.getStoreList().clear();
        HomeScreen.getStoreList().addAll(storesList);
        storeAdapter.notifyDataSetChanged();
    }

    /**
     * Left empty like the other collection callbacks.
     */
    @Override
    public void onSunglassCollectionsLoaded(ArrayList<ThumbnailItem> cartItems) {

    }
}
