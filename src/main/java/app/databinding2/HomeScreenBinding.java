/*
 * Builds the home screen binding by letting mapBindings walk the root layout once and fill a
 * 49-slot array. viewIds places each view with a known id at its slot, and the root goes to slot
 * 0. The second constructor casts the slots and passes them by position to HomeScreenBaseBinding,
 * keeps the root as rootLayout, tags the root with this binding and requests a first pass. The
 * dirty-flag methods keep the ViewDataBinding contract with a single bit: invalidateAll sets it
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.zendeza.app.international.R;

/**
 * Home screen binding. It declares no variables and binds no data; it only resolves and exposes
 * views.
 */
public class HomeScreenBinding extends HomeScreenBaseBinding {

    /**
     * No included layouts are declared, so mapBindings handles only views in this layout.
     */
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Assigned once in the static block below, before any constructor can read it.
     */
    public static final SparseIntArray viewIds;

    // maps layout view ids to their index in the bindings array
    static {
        // Every slot from 1 to 48 is found by id. Slot 0 is the root layout.
        viewIds = new SparseIntArray();
        // scroll at slot 1 is cast to NestedScrollView and becomes scrollView in the base class.
        viewIds.put(R.id.scroll, 1);
        viewIds.put(R.id.trylayout, 2);
        viewIds.put(R.id.buy_store, 3);
        viewIds.put(R.id.pager, 4);
        viewIds.put(R.id.layout, 5);
        viewIds.put(R.id.men, 6);
        viewIds.put(R.id.women, 7);
        viewIds.put(R.id.gride, 8);
        viewIds.put(R.id.gif, 9);
        viewIds.put(R.id.try3d, 10);
        viewIds.put(R.id.learn, 11);
        viewIds.put(R.id.store_layout, 12);
        viewIds.put(R.id.btnBookAppoint, 13);
        viewIds.put(R.id.store_image, 14);
        viewIds.put(R.id.e_focus, 15);
        viewIds.put(R.id.location_spinner, 16);
        viewIds.put(R.id.location, 17);
        viewIds.put(R.id.location_recycler, 18);
        viewIds.put(R.id.location_layout, 19);
        viewIds.put(R.id.store_name, 20);
        viewIds.put(R.id.store_phone, 21);
        viewIds.put(R.id.locate_map, 22);
        viewIds.put(R.id.eyeglass_recycler, 23);
        viewIds.put(R.id.sunglass_recycler, 24);
        viewIds.put(R.id.review_layout, 25);
        viewIds.put(R.id.full_rating, 26);
        viewIds.put(R.id.review_count, 27);
        viewIds.put(R.id.left_arrow, 28);
        viewIds.put(R.id.review_recycler, 29);
        viewIds.put(R.id.right_arrow, 30);
        viewIds.put(R.id.whatsapp, 31);
        viewIds.put(R.id.call, 32);
        viewIds.put(R.id.email, 33);
        viewIds.put(R.id.first_name, 34);
        viewIds.put(R.id.subscribe, 35);
        viewIds.put(R.id.home_recycler, 36);
        viewIds.put(R.id.footerexpandableListView, 37);
        viewIds.put(R.id.social_layout, 38);
        viewIds.put(R.id.facebook, 39);
        viewIds.put(R.id.instagram, 40);
        viewIds.put(R.id.printrest, 41);
        viewIds.put(R.id.twitter, 42);
        viewIds.put(R.id.youtube, 43);
        viewIds.put(R.id.internet_layout, 44);
        viewIds.put(R.id.bottom_layout, 45);
        // R.id.Whatsapp (46) and R.id.whatsapp (31) are separate ids that differ only in case.
        // Slot 46 is cast to CardView and slot 31 to TextView.
        viewIds.put(R.id.Whatsapp, 46);
        viewIds.put(R.id.men1, 47);
        viewIds.put(R.id.women1, 48);
    }

    /**
     * Slot 0, the root. It is kept here rather than passed to the base class.
     */
    public final RelativeLayout rootLayout;

    // dirty flag
    public long dirtyFlags = -1;

    public HomeScreenBinding(DataBindingComponent bindingComponent, View root) {
        // 49 is the array length, covering slots 0–48. It must stay above the largest index in
        // viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 49, includes, viewIds));
    }

    public HomeScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the type of the view at that slot in the layout, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0
                , (CardView) bindings[46]
                , (LinearLayout) bindings[45]
                , (Button) bindings[13]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[32]
                , (EditText) bindings[15]
                , (TextView) bindings[33]
                , (RecyclerView) bindings[23]
                , (ImageView) bindings[39]
                , (EditText) bindings[34]
                , (ExpandableListView) bindings[37]
                , (RatingBar) bindings[26]
                , (ExoVideoView) bindings[9]
                , (RecyclerView) bindings[8]
                , (RecyclerView) bindings[36]
                , (ImageView) bindings[40]
                , (LinearLayout) bindings[44]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[11]
                , (LinearLayout) bindings[28]
                , (Button) bindings[22]
                , (TextView) bindings[17]
                , (LinearLayout) bindings[19]
                , (RecyclerView) bindings[18]
                , (LinearLayout) bindings[16]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[47]
                , (ViewPager) bindings[4]
                , (ImageView) bindings[41]
                , (TextView) bindings[27]
                , (LinearLayout) bindings[25]
                , (RecyclerView) bindings[29]
                , (LinearLayout) bindings[30]
                , (NestedScrollView) bindings[1]
                , (LinearLayout) bindings[38]
                , (ImageView) bindings[14]
                , (LinearLayout) bindings[12]
                , (TextView) bindings[20]
                , (TextView) bindings[21]
                , (Button) bindings[35]
                , (RecyclerView) bindings[24]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[2]
                , (ImageView) bindings[42]
                , (TextView) bindings[31]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[48]
                , (ImageView) bindings[43]
        );
        // The root must be a RelativeLayout, or this cast throws ClassCastException.
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is a tag slot, so its tag is cleared after lookup.
        this.rootLayout.setTag(null);
        // setRootTag stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Sets the flag to 1 and requests the first pass. For example, right after construction
        // hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is read under the lock that invalidateAll and executeBindings write under. The
        // false result is returned after the lock is released.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // The single bit 1 means "rebind everything". No per-variable bits exist.
            dirtyFlags = 1;
        }
        // requestRebind is called outside the lock and schedules executeBindings rather than
        // running the pass here.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base is given a local field count of 0, so no observable is registered and there is
        // never a field change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to bind. Clearing the flags makes hasPendingBindings return false after
        // the first pass.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
