/*
 * Gives code typed access to the views of a product detail screen without binding any data to
 * them. The one-view constructor asks mapBindings for a seventy-slot array, and the array
 * constructor passes sixty-nine of those views to ProductDetailBindingBase in its parameter order,
 * keeps slot 0 as root, then marks itself dirty. executeBindings only clears the dirty flag, so a
 * rebind writes nothing to any view; the flag only drives hasPendingBindings.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zendeza.app.international.R;

public class ProductDetailBinding extends ProductDetailBindingBase{
        
    /**
     * No included layouts, so mapBindings resolves every view from this layout alone.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each resource ID to its slot in the bindings array; slots 1 to 69 are looked up
        // this way and slot 0 is the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 1);
        sViewsWithIds.put(R.id.trylayout, 2);
        sViewsWithIds.put(R.id.buy_store, 3);
        sViewsWithIds.put(R.id.normal_layout, 4);
        sViewsWithIds.put(R.id.wish, 5);
        sViewsWithIds.put(R.id.left_arrow, 6);
        sViewsWithIds.put(R.id.pager, 7);
        sViewsWithIds.put(R.id.right_arrow, 8);
        sViewsWithIds.put(R.id.indicator, 9);
        sViewsWithIds.put(R.id.ditto_layout, 10);
        sViewsWithIds.put(R.id.ditto_viewer, 11);
        // This ID is read from the Stripe library's R class rather than the app's, and slot 12 is
        // the layout view carrying it.
        sViewsWithIds.put(com.stripe.android.R.id.title, 12);
        sViewsWithIds.put(R.id.viewswitch, 13);
        sViewsWithIds.put(R.id.compare_price, 14);
        sViewsWithIds.put(R.id.product_price, 15);
        sViewsWithIds.put(R.id.tv_lens_name, 16);
        sViewsWithIds.put(R.id.buy_button, 17);
        sViewsWithIds.put(R.id.buy_text, 18);
        sViewsWithIds.put(R.id.select_lense, 19);
        sViewsWithIds.put(R.id.select, 20);
        sViewsWithIds.put(R.id.whatsapp_lay, 21);
        sViewsWithIds.put(R.id.online_lay, 22);
        sViewsWithIds.put(R.id.learn, 23);
        sViewsWithIds.put(R.id.llLensFeatures, 24);
        sViewsWithIds.put(R.id.llWhyJJ, 25);
        sViewsWithIds.put(R.id.frame_layout, 26);
        sViewsWithIds.put(R.id.frame_details, 27);
        sViewsWithIds.put(R.id.bridge_image, 28);
        sViewsWithIds.put(R.id.bridge_measure, 29);
        sViewsWithIds.put(R.id.temple_image, 30);
        sViewsWithIds.put(R.id.temple_measure, 31);
        sViewsWithIds.put(R.id.eye_image, 32);
        sViewsWithIds.put(R.id.eye_measure, 33);
        sViewsWithIds.put(R.id.dividerView, 34);
        sViewsWithIds.put(R.id.degree_layout, 35);
        sViewsWithIds.put(R.id.swipe_image, 36);
        sViewsWithIds.put(R.id.another_layout, 37);
        sViewsWithIds.put(R.id.another_image, 38);
        sViewsWithIds.put(R.id.store_layout, 39);
        sViewsWithIds.put(R.id.btnBookAppoint, 40);
        sViewsWithIds.put(R.id.store_image, 41);
        sViewsWithIds.put(R.id.location_spinner, 42);
        sViewsWithIds.put(R.id.location, 43);
        sViewsWithIds.put(R.id.location_recycler, 44);
        sViewsWithIds.put(R.id.location_layout, 45);
        sViewsWithIds.put(R.id.store_name, 46);
        sViewsWithIds.put(R.id.store_phone, 47);
        sViewsWithIds.put(R.id.locate_map, 48);
        sViewsWithIds.put(R.id.review_layout, 49);
        sViewsWithIds.put(R.id.full_rating, 50);
        sViewsWithIds.put(R.id.review_count, 51);
        sViewsWithIds.put(R.id.left_arrow1, 52);
        sViewsWithIds.put(R.id.review_recycler, 53);
        sViewsWithIds.put(R.id.right_arrow1, 54);
        sViewsWithIds.put(R.id.whatsapp, 55);
        sViewsWithIds.put(R.id.call, 56);
        sViewsWithIds.put(R.id.email, 57);
        sViewsWithIds.put(R.id.first_name, 58);
        sViewsWithIds.put(R.id.subscribe, 59);
        sViewsWithIds.put(R.id.home_recycler1, 60);
        sViewsWithIds.put(R.id.social_layout, 61);
        sViewsWithIds.put(R.id.facebook, 62);
        sViewsWithIds.put(R.id.instagram, 63);
        sViewsWithIds.put(R.id.printrest, 64);
        sViewsWithIds.put(R.id.twitter, 65);
        sViewsWithIds.put(R.id.youtube, 66);
        sViewsWithIds.put(R.id.internet_layout, 67);
        sViewsWithIds.put(R.id.bottom_layout, 68);
        sViewsWithIds.put(R.id.select1, 69);
    }
    /**
     * Holds bindings[0], so the layout's outermost view must be a RelativeLayout or the
     * constructor throws ClassCastException.
     */
    public final android.widget.RelativeLayout root;

    /**
     * Starts at -1; markDirty sets it to 1 and executeBindings to 0, and only zero versus nonzero
     * is ever tested.
     */
    public long mDirtyFlags = -1L;

    public ProductDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The count 70 must cover the highest slot index, 69, or mapBindings cannot place that
        // view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 70, sIncludes, sViewsWithIds));
    }

    /**
     * There is no model to read, so a rebind only resets the flag and leaves every view as it is.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            // Any nonzero value works here, since no code tests individual bits.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public ProductDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the class of its layout view, or inflation fails with
        // ClassCastException, and the order must match ProductDetailBindingBase's constructor:
        // bindings[38] (another_image) arrives as productImage, bindings[28] (bridge_image) as
        // thumbImage, and bindings[66] (youtube) as the last parameter.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[38]
            , (LinearLayout) bindings[37]
            , (android.widget.RelativeLayout) bindings[68]
            , (android.widget.ImageView) bindings[28]
            , (TextView) bindings[29]
            , (android.widget.Button) bindings[40]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[3]
            , (TextView) bindings[18]
            , (TextView) bindings[56]
            , (TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.talveno.sdk.DittoViewer) bindings[11]
            , (View) bindings[34]
            , (TextView) bindings[57]
            , (android.widget.ImageView) bindings[32]
            , (TextView) bindings[33]
            , (ImageView) bindings[62]
            , (EditText) bindings[58]
            , (RecyclerView) bindings[27]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.RatingBar) bindings[50]
            , (RecyclerView) bindings[60]
            , (com.viewpagerindicator.CirclePageIndicator) bindings[9]
            , (ImageView) bindings[63]
            , (android.widget.LinearLayout) bindings[67]
            , (TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.Button) bindings[48]
            , (TextView) bindings[43]
            , (android.widget.LinearLayout) bindings[45]
            , (RecyclerView) bindings[44]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[22]
            , (ViewPager) bindings[7]
            , (ImageView) bindings[64]
            , (TextView) bindings[15]
            , (TextView) bindings[51]
            , (android.widget.LinearLayout) bindings[49]
            , (RecyclerView) bindings[53]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[54]
            , (ScrollView) bindings[1]
            , (TextView) bindings[20]
            , (TextView) bindings[69]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[61]
            , (ImageView) bindings[41]
            , (android.widget.LinearLayout) bindings[39]
            , (TextView) bindings[46]
            , (TextView) bindings[47]
            , (android.widget.Button) bindings[59]
            , (ImageView) bindings[36]
            , (ImageView) bindings[30]
            , (TextView) bindings[31]
            , (TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (TextView) bindings[16]
            , (ImageView) bindings[65]
            , (android.widget.Switch) bindings[13]
            , (TextView) bindings[55]
            , (android.widget.LinearLayout) bindings[21]
            , (ImageView) bindings[5]
            , (ImageView) bindings[66]
        );
        this.root = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag used for the binding lookup frees the root view's tag.
        this.root.setTag(null);
        // Links the root view to this binding so ViewDataBinding can find the binding from that
        // view later.
        this.setRootTag(root);
        // Runs after every field is set, so the first scheduled pass only resets the flag to 0.
        markDirty();
    }

    /**
     * Stores nothing and returns true for any id, because executeBindings reads no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are registered, as the zero local field count passed to the base shows,
     * so there is no change to act on.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
