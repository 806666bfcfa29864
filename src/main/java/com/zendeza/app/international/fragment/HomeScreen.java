/*
 * Builds the home screen from a data-bound layout and wires the slider, the two horizontal
 * collection lists and the men, women and store entries. Only when the device is online does it
 * start HomeViewModel, with this fragment as its listener. The model answers through the
 * HomeDataListener callbacks, which fill the header, replace the list contents and copy the stores
 * into a static list that outlives the fragment. Every tap that names a collection ends in
 * onInternalLinkClick, and the store entries open the store locator.
 */
package com.zendeza.app.international.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.BannerItem;
import app.binding.model.PromoItem;
import app.binding.model.ThumbnailItem;
import app.cart.ActionListener;
import app.cart.HomeDataListener;
import app.cart.adapter.SliderPagerAdapter;
import app.cart.adapter.SunglassAdapter;
import app.databinding2.ContainerBaseBinding;
import app.databinding2.HomeScreenBaseBinding;
import app.home.DataBindingAdapter;
import app.home.HomeViewModel;
import app.home.NetworkUtils;

import com.squareup.picasso.Picasso;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;

import java.util.ArrayList;

/**
 * Home: the header (title, banner, promo video, store image), the banner slider, the eyeglass and
 * sunglass collections and the men/women and store entries, filled from HomeViewModel. The store
 * list is kept for the store locator.
 */
public class HomeScreen extends BaseFragment implements HomeDataListener, SliderPagerAdapter.OnSliderClickListener, ActionListener {

    /**
     * Static, so the stores from the last load stay readable through getStoreList() after this
     * fragment is gone; each load replaces the contents but keeps the same list.
     */
    private static final ArrayList<PromoItem> storeList = new ArrayList<>();

    public HomeScreenBaseBinding binding;
    public TextView titleText;
    public ImageView bannerImage;
    public ImageView storeImage;
    public DataBindingAdapter<BannerItem, ContainerBaseBinding> eyeglassAdapter;

    public static ArrayList<PromoItem> getStoreList() {
        return storeList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.homescreen, container, false);
        View root = binding.getRoot();
        titleText = root.findViewById(R.id.home_title);
        bannerImage = root.findViewById(R.id.home_banner);
        storeImage = root.findViewById(R.id.store_image);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The slider gets five copies of the same drawable, with this fragment as its click
        // listener.
        binding.pager.setAdapter(new SliderPagerAdapter(getActivity(), new int[]{R.drawable.slider_banner,
                R.drawable.slider_banner, R.drawable.slider_banner, R.drawable.slider_banner, R.drawable.slider_banner}, this));
        // Rows are matched by title alone, and areContentsTheSame reuses that test, so an item
        // that keeps its title but changes its other fields counts as unchanged and is not
        // rebound.
        eyeglassAdapter = new DataBindingAdapter<BannerItem, ContainerBaseBinding>() {
            @Override
            public boolean areItemsTheSame(BannerItem oldItem, BannerItem newItem) {
                return oldItem.getTitle().equals(newItem.getTitle());
            }

            @Override
            public boolean areContentsTheSame(BannerItem oldItem, BannerItem newItem) {
                return areItemsTheSame(oldItem, newItem);
            }

            @Override
            public ContainerBaseBinding createBinding(ViewGroup parent, int type) {
                return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.eyeglass_singlerow, parent, false);
            }

            @Override
            public void bindItem(ContainerBaseBinding row, BannerItem item, int position) {
                row.setItem(item);
                // BannerItem keeps the collection id in its title.
                row.layoutContainer.setOnClickListener(v -> onInternalLinkClick(item.getTitle()));
            }

            @Override
            public int viewTypeOf(BannerItem item, int position) {
                return 0;
            }
        };
        binding.eyeglassRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        binding.eyeglassRecycler.setAdapter(eyeglassAdapter);
        binding.sunglassRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The men and women entries open fixed collections whose ids come from MainActivity.
        binding.menLayout.setOnClickListener(v -> onInternalLinkClick(MainActivity.menCollectionId));
        binding.womenLayout.setOnClickListener(v -> onInternalLinkClick(MainActivity.womenCollectionId));
        binding.buyStoreLayout.setOnClickListener(v -> navigator.showStore());

        // When offline, only the no-internet layout is shown and no model is created, so none of
        // the callbacks below fires and the lists stay empty.
        if (NetworkUtils.isConnected(getActivity())) {
            binding.internetLayout.setVisibility(View.GONE);
            new HomeViewModel(getActivity(), this);
        } else {
            binding.internetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHeaderLoaded(String bannerImage, String video, String storeImage, String title, String titleTitle) {
        // The reply can arrive after the fragment has left its activity, when getActivity() would
        // be null; a header that arrives that late is dropped.
        if (!isAdded()) {
            return;
        }
        // Example: title "New" and titleTitle "Arrivals" show as two lines, with "New" above
        // "Arrivals".
        titleText.setText(title + "\n" + titleTitle);
        Picasso.with(getActivity()).load(bannerImage).into(this.bannerImage);
        Picasso.with(getActivity()).load(storeImage).into(this.storeImage);
        binding.gifVideo.setVideoURI(Uri.parse(video));
    }

    @Override
    public void onStoresLoaded(ArrayList<PromoItem> stores) {
        // Not guarded by isAdded() because it only touches the static list; clearing first keeps
        // the list at exactly the latest stores.
        storeList.clear();
        storeList.addAll(stores);
    }

    @Override
    public void onEyeglassCollectionsLoaded(ArrayList<BannerItem> eyeglassCollections) {
        if (isAdded()) {
            // The adapter gets its own copy, so later changes to the caller's list do not alter
            // the rows shown.
            eyeglassAdapter.submitList(new ArrayList<>(eyeglassCollections));
        }
    }

    @Override
    public void onSunglassCollectionsLoaded(ArrayList<ThumbnailItem> sunglassCollections) {
        if (isAdded()) {
            // Each load replaces the old SunglassAdapter with a fresh one, unlike the diffed
            // update used for eyeglasses.
            binding.sunglassRecycler.setAdapter(new SunglassAdapter(getActivity(), this, sunglassCollections));
        }
    }

    /** A slider page opens its collection; the page without one opens the store locator. */
    @Override
    public void onSliderClick(String id, String source) {
        if (id.isEmpty()) {
            navigator.showStore();
        } else {
            onInternalLinkClick(id);
        }
    }

    /** Opens a collection by its id. */
    @Override
    public void onInternalLinkClick(String collectionId) {
        // Only the collection id is filled in; the other text arguments are empty, and the two
        // flags are false and "false".
        navigator.showCollectionList(collectionId, "", "", "", "", "", "", false, "false");
    }

    /**
     * Empty: the home screen takes no action for the FAQ or for external links.
     */
    @Override
    public void onFaqClick() {
    }

    @Override
    public void onExternalUrlClick(String link) {
    }
}
