/*
 * Swaps screens inside one activity's fragment container: each show method builds a new fragment,
 * packs its inputs into an argument Bundle and replaces whatever occupies the container. Every
 * show method except showHome adds its transaction to the back stack, so Back returns to the
 * previous screen. showHome instead clears the whole stack and installs the home screen as its
 * root. The container id and fragment manager are fixed at construction and shared by every call,
 * so an instance belongs to the activity that created it. Transactions use commit(), so calls made
 * after the activity has saved its state throw IllegalStateException.
 */
package app.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.binding.model.OrderDateBinder;
import app.binding.model.UserProfile;

import com.zendeza.app.international.fragment.AddressCreate;
import com.zendeza.app.international.fragment.AddressLlist;
import com.zendeza.app.international.fragment.Cart;
import com.zendeza.app.international.fragment.CollectionList;
import com.zendeza.app.international.fragment.EditPrescription;
import com.zendeza.app.international.fragment.FaqFragment;
import com.zendeza.app.international.fragment.GoldFragment;
import com.zendeza.app.international.fragment.HomeScreen;
import com.zendeza.app.international.fragment.MyAccount;
import com.zendeza.app.international.fragment.OrderList;
import com.zendeza.app.international.fragment.PresNowLater;
import com.zendeza.app.international.fragment.Prescription;
import com.zendeza.app.international.fragment.ProductView;
import com.zendeza.app.international.fragment.SearchFragment;
import com.zendeza.app.international.fragment.StoreFragment;
import com.zendeza.app.international.fragment.TryGlass;
import com.zendeza.app.international.fragment.UpdateAddress;
import com.zendeza.app.international.fragment.WebviewLink;
import com.zendeza.app.international.fragment.WishList;
import com.zendeza.app.international.fragment.collectionfilter.Filter_Fragment;
import com.zendeza.app.international.fragment.ditto.RecorderFragment;
import com.zendeza.app.international.fragment.ditto.StartFragment;
import com.stripe.android.R;

import app.listeners.filter.FilterGroup;

import java.util.ArrayList;

public class FragmentNavigator {
    /**
     * View id of the container that every transaction replaces into, taken from R.id.container at
     * construction.
     */
    public final int containerId;
    /**
     * Support fragment manager of the activity passed to the constructor; every transaction and
     * pop goes through it.
     */
    public final FragmentManager fragmentManager;

    public FragmentNavigator(FragmentActivity fragmentActivity) {
        containerId = R.id.container;
        fragmentManager = fragmentActivity.getSupportFragmentManager();
    }


    /**
     * gold is unboxed by putBoolean, so a null value throws NullPointerException before any
     * transaction starts.
     */
    public void showCart(Boolean gold,String discount,String collectionTitle) {
        Fragment cffragment = new Cart();
        Bundle b = new Bundle();
        b.putBoolean("gold",gold);
        b.putString("discount",discount);
        b.putString("collectionTitle",collectionTitle);
        cffragment.setArguments(b);
        // replace removes the current fragment from the container, and addToBackStack(null)
        // records an unnamed entry so Back restores it; the show methods below repeat this
        // pattern.
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }



    public void showMyAccount(String one) {
        Fragment cffragment = new MyAccount();
        Bundle b = new Bundle();
        b.putString("one","one");
        cffragment.setArguments(b);
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showGold() {
        GoldFragment cffragment = new GoldFragment();
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showHome() {
        // popBackStack and commit are both queued on the same fragment manager and run in order,
        // so every back stack entry is popped before the home screen replaces the container.
        popAll();
        HomeScreen cffragment = new HomeScreen();

        // There is no addToBackStack here, so the home screen sits at the bottom of the stack and
        // no fragment transaction is left for Back to reverse.
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .commit();
    }

    public void showPresNowLater() {
        PresNowLater cffragment = new PresNowLater();
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showSearch() {
        SearchFragment cffragment = new SearchFragment();
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showStore() {

        StoreFragment cffragment = new StoreFragment();
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void popAll() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the call is asynchronous and
        // returns before the pops are applied.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void showWebview(String url) {
        Fragment cffragment = new WebviewLink();
        Bundle b = new Bundle();
        // Arguments reach the new fragment only through these string keys, so each key has to
        // match the one read from getArguments() on the receiving side.
        b.putString("url",url);
        cffragment.setArguments(b);
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showWishList(String collectionTitle) {
        Fragment wish = new WishList();
        Bundle b = new Bundle();
        b.putString("collectionTitle",collectionTitle);
        wish.setArguments(b);
        fragmentManager.beginTransaction()
                .replace(containerId, wish)
                .addToBackStack(null)
                .commit();
    }

    public void showFaq() {

        FaqFragment cffragment = new FaqFragment();
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showAddressCreate() {

        AddressCreate cffragment = new AddressCreate();
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }



    public void showTryGlass(String id, String producttype) {
        Fragment cffragment = new TryGlass();
        Bundle b = new Bundle();
        // showTryGlass, showStart and showRecorder all pass the product type under "product_type"
        // and the product id under "id".
        b.putString("product_type",producttype);
        b.putString("id",id);
        cffragment.setArguments(b);

        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showAddressList(String id) {
        AddressLlist cffragment = new AddressLlist();
        Bundle b = new Bundle();
        b.putString("id",id);
        cffragment.setArguments(b);
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showEditPrescription(String comeFrome, ArrayList<OrderDateBinder> orders) {
        Fragment cffragment = new EditPrescription();
        Bundle b = new Bundle();
        b.putString("comeFrome",comeFrome);
        // The list is stored as a Serializable under "orderlist"; the list and its elements are
        // serialized if the fragment's arguments are saved, so they must be serializable at that
        // point.
        b.putSerializable("orderlist", orders);
        cffragment.setArguments(b);
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showPrescription(OrderDateBinder order) {
        Fragment cffragment = new Prescription();
        Bundle b = new Bundle();
        // This uses the same "orderlist" key as showEditPrescription, but here it holds a single
        // OrderDateBinder rather than a list, so the reader must cast to the type this method
        // stores.
        b.putSerializable("orderlist", order);
        cffragment.setArguments(b);
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showOrderList(OrderDateBinder order) {
        Fragment cffragment = new OrderList();
        Bundle b = new Bundle();
        b.putSerializable("orderlist", order);
        cffragment.setArguments(b);
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showUpdateAddress(UserProfile userProfile) {
        Fragment cffragment = new UpdateAddress();
        Bundle b = new Bundle();
        // The profile travels as a Serializable under "addr".
        b.putSerializable("addr", userProfile);
        cffragment.setArguments(b);
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showStart(String type, String productId) {
        Fragment cffragment = new StartFragment();
        Bundle b = new Bundle();
        b.putString("product_type",type);
        b.putString("id",productId);
        cffragment.setArguments(b);
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showRecorder(String type, String productId) {
        Fragment cffragment = new RecorderFragment();
        Bundle b = new Bundle();
        b.putString("product_type",type);
        b.putString("id",productId);
        cffragment.setArguments(b);


        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showFilter(ArrayList<FilterGroup> filter, String collectionid,String count,String ditto) {
        Fragment cffragment = new Filter_Fragment();
        Bundle b = new Bundle();
        // The filter groups are stored as one Serializable ArrayList, and the total count goes in
        // as a String under "totalcount", not as a number.
        b.putSerializable("filter", filter);
        b.putString("collection_id",collectionid);
        b.putString("totalcount",count);
        b.putString("ditto",ditto);
        cffragment.setArguments(b);
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();
    }

    public void showProductView(String productId, String collectionid, String type, boolean isWishList, String collectiontitle) {

        Bundle b = new Bundle();
        b.putString("product_id", productId);
        // The type argument is stored under "ditto", the same key that showFilter and
        // showCollectionList use, while the collection id goes under "category".
        b.putString("ditto",type);
        b.putString("category", collectionid);
        // isWishList is a primitive here, unlike showCart's boxed Boolean, so no null unboxing can
        // happen.
        b.putBoolean("isWishlist",isWishList);
        b.putString("collectionTitle",collectiontitle);

        Fragment cffragment = new ProductView();
        cffragment.setArguments(b);
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();

    }

    /**
     * isfilterData is always true, whatever the other arguments are.
     */
    public void showCollectionList(String collectionid, String shape, String size, String type, String material, String price, String color, Boolean isSearch, String ditto) {

        // Each filter attribute goes in under its own string key; null strings are stored as they
        // are and read back as null.
        Bundle b = new Bundle();
        b.putString("collection_id", collectionid);
        b.putString("shape", shape);
        b.putString("size", size);
        b.putString("type", type);
        b.putString("material", material);
        b.putBoolean("isfilterData", true);
        b.putString("price", price);
        b.putString("color", color);
        b.putString("ditto", ditto);

        Fragment cffragment = new CollectionList();
        cffragment.setArguments(b);
        fragmentManager.beginTransaction()
                .replace(containerId, cffragment)
                .addToBackStack(null)
                .commit();

    }
}
