/*
 * Maps an inflated view and its layout id to the generated binding object for that layout. A
 * static table turns each known layout id into a small code from 1 to 29. getDataBinder switches
 * on that code, checks the view's tag against the one string expected for that layout, and
 * constructs the matching binding class. Layouts missing from the table yield null.
 * collectDependencies hands one further mapper from the base adapters library to the data binding
 * framework. The static initializer fills the table at class load, so it is complete before any
 * lookup.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.databinding2.AddressItemBindingImpl;
import app.databinding2.BagItemBinding;
import app.databinding2.BlueInfoBinding;
import app.databinding2.CartPriceItemBinding;
import app.databinding2.CartScreenBinding;
import app.databinding2.CheckoutBinding;
import app.databinding2.DittoItemBinding;
import app.databinding2.EyeglassItemBinding;
import app.databinding2.HeaderBinding;
import app.databinding2.HomeScreenBinding;
import app.databinding2.LastViewBinding;
import app.databinding2.LensItemBindingImpl;
import app.databinding2.LocationItemBindingImpl;
import app.databinding2.MyAccountBinding;
import app.databinding2.OrderItemBinding;
import app.databinding2.PowerItemBinding;
import app.databinding2.PrescriptionBinding;
import app.databinding2.PrescriptionFormBinding;
import app.databinding2.ProductCardBinding;
import app.databinding2.ProductDetailBinding;
import app.databinding2.RatingItemBinding;
import app.databinding2.SearchItemBinding;
import app.databinding2.SignUpFormBinding;
import app.databinding2.SunglassItemBindingImpl;
import app.databinding2.ThankYouBinding;
import app.databinding2.ToolbarLogoBinding;
import app.databinding2.TotalSummaryBinding;
import app.databinding2.UpdateChoiceBinding;
import app.databinding2.WishlistItemBinding;

import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Codes start at 1, not 0, because SparseIntArray.get returns 0 for an absent key, so
     * getDataBinder treats 0 as "not one of these layouts". Each code is used once as a table
     * value and once as a switch case.
     */
    private static final int LAYOUT_ADDTOCART_ADAPTER1 = 1;
    private static final int LAYOUT_ADDTOCART_ADAPTER2 = 2;
    private static final int LAYOUT_CART = 3;
    private static final int LAYOUT_COLLETIONLISTADAPTER_SINGLE = 4;
    private static final int LAYOUT_CREATEACCOUNT = 5;
    private static final int LAYOUT_EDITPRESCRIPTION = 6;
    private static final int LAYOUT_EYEGLASSSINGLEROW = 7;
    private static final int LAYOUT_FRAMEADAPTERSINGLE = 8;
    private static final int LAYOUT_GRIDCOLLECTIONLIST = 9;
    private static final int LAYOUT_GRIDEITEM = 10;
    private static final int LAYOUT_HOMESCREEN = 11;
    private static final int LAYOUT_LENSDIALOGSINGLEROW = 12;
    private static final int LAYOUT_LOCATIONADAPTERSINGLE = 13;
    private static final int LAYOUT_MYACCOUNT = 14;
    private static final int LAYOUT_ORDERADAPTER = 15;
    private static final int LAYOUT_ORDERADAPTERLIST = 16;
    private static final int LAYOUT_POWERDIALOGSINGLEROW = 17;
    private static final int LAYOUT_POWERDYNAMICLAYOUT = 18;
    private static final int LAYOUT_PRESNOWLATER = 19;
    private static final int LAYOUT_PRESCRIPTION = 20;
    private static final int LAYOUT_PRODUCTVIEW = 21;
    private static final int LAYOUT_REVIEWSINGLEROW = 22;
    private static final int LAYOUT_SEARCHLISTADAPTERSINGLE = 23;
    private static final int LAYOUT_SHIPPINGPAGE = 24;
    private static final int LAYOUT_SINGLEROWADRESSLIST = 25;
    private static final int LAYOUT_SUNGLASSSINGLEROW = 26;
    private static final int LAYOUT_THANKYOU = 27;
    private static final int LAYOUT_TOOLBAR = 28;
    private static final int LAYOUT_WISHLISTADAPTERSINGLE = 29;

    /**
     * Keyed by layout id and valued by the codes above. The initial capacity of 29 matches the
     * number of codes, so the static block fills it without growing. It is public and static, and
     * getDataBinder reads it on every call.
     */
    public static final SparseIntArray layoutIdToCode = new SparseIntArray(29);

    static {
        // Adding a layout needs three matching edits: a new code, a put here and a case in the
        // switch. A put whose code has no case makes getDataBinder reach the final return null,
        // and a case whose code is never put here is never reached.
        layoutIdToCode.put(R.layout.addtocart_adapter1, LAYOUT_ADDTOCART_ADAPTER1);
        layoutIdToCode.put(R.layout.addtocart_adapter2, LAYOUT_ADDTOCART_ADAPTER2);
        layoutIdToCode.put(R.layout.cart, LAYOUT_CART);
        layoutIdToCode.put(R.layout.colletionlistadapter_single, LAYOUT_COLLETIONLISTADAPTER_SINGLE);
        layoutIdToCode.put(R.layout.createaccount, LAYOUT_CREATEACCOUNT);
        layoutIdToCode.put(R.layout.edit_prescription, LAYOUT_EDITPRESCRIPTION);
        layoutIdToCode.put(R.layout.eyeglass_singlerow, LAYOUT_EYEGLASSSINGLEROW);
        layoutIdToCode.put(R.layout.frameadapter_single, LAYOUT_FRAMEADAPTERSINGLE);
        layoutIdToCode.put(R.layout.grid_collection_list, LAYOUT_GRIDCOLLECTIONLIST);
        layoutIdToCode.put(R.layout.gride_item, LAYOUT_GRIDEITEM);
        layoutIdToCode.put(R.layout.homescreen, LAYOUT_HOMESCREEN);
        layoutIdToCode.put(R.layout.lensdialog_singlerow, LAYOUT_LENSDIALOGSINGLEROW);
        layoutIdToCode.put(R.layout.locationadapter_single, LAYOUT_LOCATIONADAPTERSINGLE);
        layoutIdToCode.put(R.layout.myaccount, LAYOUT_MYACCOUNT);
        layoutIdToCode.put(R.layout.order_adapter, LAYOUT_ORDERADAPTER);
        layoutIdToCode.put(R.layout.order_adapterlist, LAYOUT_ORDERADAPTERLIST);
        layoutIdToCode.put(R.layout.powerdialog_singlerow, LAYOUT_POWERDIALOGSINGLEROW);
        layoutIdToCode.put(R.layout.powerdynamic_layout, LAYOUT_POWERDYNAMICLAYOUT);
        layoutIdToCode.put(R.layout.pres_now_later, LAYOUT_PRESNOWLATER);
        layoutIdToCode.put(R.layout.prescription, LAYOUT_PRESCRIPTION);
        layoutIdToCode.put(R.layout.productview, LAYOUT_PRODUCTVIEW);
        layoutIdToCode.put(R.layout.review_singlerow, LAYOUT_REVIEWSINGLEROW);
        layoutIdToCode.put(R.layout.searchlistadapter_single, LAYOUT_SEARCHLISTADAPTERSINGLE);
        layoutIdToCode.put(R.layout.shippingpage, LAYOUT_SHIPPINGPAGE);
        layoutIdToCode.put(R.layout.single_row_adresslist, LAYOUT_SINGLEROWADRESSLIST);
        layoutIdToCode.put(R.layout.sunglass_singlerow, LAYOUT_SUNGLASSSINGLEROW);
        layoutIdToCode.put(R.layout.thankyou, LAYOUT_THANKYOU);
        layoutIdToCode.put(R.layout.toolbar, LAYOUT_TOOLBAR);
        layoutIdToCode.put(R.layout.wishlistadapter_single, LAYOUT_WISHLISTADAPTERSINGLE);
    }

    /**
     * Looks the layout id up, requires the root view to carry a tag, and returns a new binding
     * only when the tag equals the single string expected for that layout; otherwise it throws.
     * For example, a view from the cart layout maps to code 3 and matches LAYOUT_CART. Tagged
     * layout/cart_0 it yields a CartScreenBinding; tagged layout/cart_1 it throws
     * IllegalArgumentException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layout id gives 0 here, which skips straight to the final return null.
        int localizedLayoutId = layoutIdToCode.get(layoutId);
        // Any code above 0 came from the table, so it is one of 1 to 29 and has a case below.
        if(localizedLayoutId > 0) {
            // The tag is read once, and that same object is used for the null check, for every
            // comparison and in the error message.
            final Object tag = view.getTag();
            if(tag == null) {
                // A missing tag gets its own RuntimeException before the switch, so the per-layout
                // messages below always report a non-null tag.
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag, "layout/<name>_0". A tag with any other suffix
            // for the same layout throws. Binding class names do not follow layout names; for
            // example, addtocart_adapter2 gives CartPriceItemBinding. When changing a layout, check
            // its pair here.
            switch(localizedLayoutId) {
                // The layout id alone picks the case, and the tag only confirms it. A view passed
                // with one layout's id but tagged for another layout throws rather than being
                // bound by its tag.
                case  LAYOUT_ADDTOCART_ADAPTER1: {
                    // String.equals(Object) is false for a tag of any other type, so a non-String
                    // tag also reaches the throw, and its toString appears in the message.
                    if("layout/addtocart_adapter1_0".equals(tag)) {
                        return new BagItemBinding(bindingComponent, view);
                    }
                    // Every case either returns or throws, so no case falls through to the next
                    // one and none reaches the return null at the end.
                    throw new IllegalArgumentException("The tag for addtocart_adapter1 is invalid. Received: " + tag);
                }
                case  LAYOUT_ADDTOCART_ADAPTER2: {
                    if("layout/addtocart_adapter2_0".equals(tag)) {
                        return new CartPriceItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for addtocart_adapter2 is invalid. Received: " + tag);
                }
                case  LAYOUT_CART: {
                    if("layout/cart_0".equals(tag)) {
                        return new CartScreenBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for cart is invalid. Received: " + tag);
                }
                case  LAYOUT_COLLETIONLISTADAPTER_SINGLE: {
                    if("layout/colletionlistadapter_single_0".equals(tag)) {
                        return new DittoItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for colletionlistadapter_single is invalid. Received: " + tag);
                }
                case  LAYOUT_CREATEACCOUNT: {
                    if("layout/createaccount_0".equals(tag)) {
                        return new SignUpFormBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for createaccount is invalid. Received: " + tag);
                }
                case  LAYOUT_EDITPRESCRIPTION: {
                    if("layout/edit_prescription_0".equals(tag)) {
                        return new PrescriptionFormBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_prescription is invalid. Received: " + tag);
                }
                case  LAYOUT_EYEGLASSSINGLEROW: {
                    if("layout/eyeglass_singlerow_0".equals(tag)) {
                        return new EyeglassItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for eyeglass_singlerow is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAMEADAPTERSINGLE: {
                    if("layout/frameadapter_single_0".equals(tag)) {
                        return new LastViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for frameadapter_single is invalid. Received: " + tag);
                }
                case  LAYOUT_GRIDCOLLECTIONLIST: {
                    if("layout/grid_collection_list_0".equals(tag)) {
                        return new ProductCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for grid_collection_list is invalid. Received: " + tag);
                }
                case  LAYOUT_GRIDEITEM: {
                    if("layout/gride_item_0".equals(tag)) {
                        return new HeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for gride_item is invalid. Received: " + tag);
                }
                case  LAYOUT_HOMESCREEN: {
                    if("layout/homescreen_0".equals(tag)) {
                        return new HomeScreenBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for homescreen is invalid. Received: " + tag);
                }
                case  LAYOUT_LENSDIALOGSINGLEROW: {
                    if("layout/lensdialog_singlerow_0".equals(tag)) {
                        // This case and three others (the location, address list and sunglass
                        // rows) construct a class with the Impl suffix directly; every other case
                        // constructs the class named in the import without it.
                        return new LensItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for lensdialog_singlerow is invalid. Received: " + tag);
                }
                case  LAYOUT_LOCATIONADAPTERSINGLE: {
                    if("layout/locationadapter_single_0".equals(tag)) {
                        return new LocationItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for locationadapter_single is invalid. Received: " + tag);
                }
                case  LAYOUT_MYACCOUNT: {
                    if("layout/myaccount_0".equals(tag)) {
                        return new MyAccountBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for myaccount is invalid. Received: " + tag);
                }
                case  LAYOUT_ORDERADAPTER: {
                    if("layout/order_adapter_0".equals(tag)) {
                        return new OrderItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for order_adapter is invalid. Received: " + tag);
                }
                case  LAYOUT_ORDERADAPTERLIST: {
                    if("layout/order_adapterlist_0".equals(tag)) {
                        return new TotalSummaryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for order_adapterlist is invalid. Received: " + tag);
                }
                case  LAYOUT_POWERDIALOGSINGLEROW: {
                    if("layout/powerdialog_singlerow_0".equals(tag)) {
                        return new PowerItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for powerdialog_singlerow is invalid. Received: " + tag);
                }
                case  LAYOUT_POWERDYNAMICLAYOUT: {
                    if("layout/powerdynamic_layout_0".equals(tag)) {
                        return new BlueInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for powerdynamic_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_PRESNOWLATER: {
                    if("layout/pres_now_later_0".equals(tag)) {
                        return new UpdateChoiceBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pres_now_later is invalid. Received: " + tag);
                }
                case  LAYOUT_PRESCRIPTION: {
                    if("layout/prescription_0".equals(tag)) {
                        return new PrescriptionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for prescription is invalid. Received: " + tag);
                }
                case  LAYOUT_PRODUCTVIEW: {
                    if("layout/productview_0".equals(tag)) {
                        return new ProductDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for productview is invalid. Received: " + tag);
                }
                case  LAYOUT_REVIEWSINGLEROW: {
                    if("layout/review_singlerow_0".equals(tag)) {
                        return new RatingItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for review_singlerow is invalid. Received: " + tag);
                }
                case  LAYOUT_SEARCHLISTADAPTERSINGLE: {
                    if("layout/searchlistadapter_single_0".equals(tag)) {
                        return new SearchItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for searchlistadapter_single is invalid. Received: " + tag);
                }
                case  LAYOUT_SHIPPINGPAGE: {
                    if("layout/shippingpage_0".equals(tag)) {
                        return new CheckoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for shippingpage is invalid. Received: " + tag);
                }
                case  LAYOUT_SINGLEROWADRESSLIST: {
                    if("layout/single_row_adresslist_0".equals(tag)) {
                        return new AddressItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for single_row_adresslist is invalid. Received: " + tag);
                }
                case  LAYOUT_SUNGLASSSINGLEROW: {
                    if("layout/sunglass_singlerow_0".equals(tag)) {
                        return new SunglassItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sunglass_singlerow is invalid. Received: " + tag);
                }
                case  LAYOUT_THANKYOU: {
                    if("layout/thankyou_0".equals(tag)) {
                        return new ThankYouBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for thankyou is invalid. Received: " + tag);
                }
                case  LAYOUT_TOOLBAR: {
                    if("layout/toolbar_0".equals(tag)) {
                        return new ToolbarLogoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
                }
                case  LAYOUT_WISHLISTADAPTERSINGLE: {
                    if("layout/wishlistadapter_single_0".equals(tag)) {
                        return new WishlistItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for wishlistadapter_single is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the code is 0, that is, when layoutId is not in the table. Callers get
        // null rather than an exception for unknown layouts.
        return null;
    }

    /**
     * Variant for bindings built from several root views. No layout in the table gets a binding
     * here, so after the checks it returns null for every input.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // A null or empty array returns null before the table lookup, so view[0] below is never
        // read out of range.
        if(view == null || view.length == 0) {
            return null;
        }
        // Only the first root's tag is checked, and only for layouts in the table. A missing tag
        // throws the same RuntimeException as the single-view variant.
        if(layoutIdToCode.get(layoutId) > 0) {
            if(view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returned both for unknown layouts and for known layouts whose first root has a tag.
        return null;
    }

    /**
     * Returns a fresh list on each call, holding one new mapper from the base adapters library,
     * which the data binding framework also consults for layouts this class does not cover.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The list is sized for this single entry; adding another dependency mapper means another
        // add call here.
        result.add(new DataBinderMapperImpl());
        return result;
    }

    /**
     * Returns 0 for every tag, so this mapper never resolves a layout id from a tag string.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * Returns null for every id; this mapper supplies no names for binding ids.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
