/*
 * Holds typed references to the home screen's views in public final fields, set once in a single
 * constructor. A subclass resolves every view from its bindings array and passes them all by
 * position. The constructor forwards the binding component, root and local field count to
 * ViewDataBinding and copies view arguments into the matching fields. It defines no variables,
 * dirty flags or binding steps, so the ViewDataBinding contract is completed in the subclass.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jarvanmo.exoplayerview.ui.ExoVideoView;

/**
 * Base for the home screen. Every field is public and final and is set once from views that the
 * subclass resolves from its bindings array.
 */
public abstract class HomeScreenBaseBinding extends ViewDataBinding {

    /**
     * The order of these field declarations differs from both the constructor parameters and the
     * assignments. Only the parameter order decides which view lands in which field.
     */
    public final LinearLayout bottomLayout;
    public final LinearLayout men1Layout;
    public final ImageView youtubeImage;
    public final LinearLayout buyStoreLayout;
    public final LinearLayout womenLayout;
    public final ExpandableListView footerList;
    public final LinearLayout tryLayout;
    public final RecyclerView grideRecycler;
    /**
     * gifVideo is an ExoVideoView from the exoplayerview library. The subclass cast at its
     * position must use the same type.
     */
    public final ExoVideoView gifVideo;
    public final CardView whatsappCard;
    public final RecyclerView eyeglassRecycler;
    public final ImageView instagramImage;
    public final LinearLayout internetLayout;
    /**
     * pager is typed as androidx ViewPager, so the layout view at its slot must be that class or a
     * subclass of it.
     */
    public final ViewPager pager;
    public final TextView learnText;
    public final ImageView printrestImage;
    public final RecyclerView homeRecycler;
    public final LinearLayout try3dView;
    public final ImageView facebookImage;
    public final LinearLayout layout;
    public final LinearLayout menLayout;
    public final LinearLayout reviewLayout;
    /**
     * scrollView is an androidx NestedScrollView, so a different scroll container in the layout
     * would fail the subclass cast.
     */
    public final NestedScrollView scrollView;
    public final LinearLayout socialLayout;
    public final RecyclerView sunglassRecycler;
    public final ImageView twitterImage;
    /**
     * Once construction returns these references are fixed. Moving a field to another view needs a
     * matching change in this parameter list and in the subclass's cast list.
     */
    public final LinearLayout women1Layout;

    /**
     * All arguments are positional. Many neighbouring arguments share a type (LinearLayout,
     * ImageView, RecyclerView), so passing them in the wrong order still compiles but attaches the
     * wrong view to a field.
     */
    public HomeScreenBaseBinding(Object bindingComponent, View root, int localFieldCount
            , CardView whatsappCard, LinearLayout bottomLayout, Button bookAppointButton
            , LinearLayout buyStoreLayout, TextView callText, EditText focusField, TextView emailText
            , RecyclerView eyeglassRecycler, ImageView facebookImage, EditText firstNameField
            , ExpandableListView footerList, RatingBar fullRatingBar, ExoVideoView gifVideo
            , RecyclerView grideRecycler, RecyclerView homeRecycler, ImageView instagramImage
            , LinearLayout internetLayout, LinearLayout layout, TextView learnText, LinearLayout leftArrowLayout
            , Button locateMapButton, TextView locationText, LinearLayout locationLayout
            , RecyclerView locationRecycler, LinearLayout locationSpinnerLayout, LinearLayout menLayout
            , LinearLayout men1Layout, ViewPager pager, ImageView printrestImage, TextView reviewCountText
            , LinearLayout reviewLayout, RecyclerView reviewRecycler, LinearLayout rightArrowLayout
            , NestedScrollView scrollView, LinearLayout socialLayout, ImageView storeImage
            , LinearLayout storeLayout, TextView storeNameText, TextView storePhoneText, Button subscribeButton
            , RecyclerView sunglassRecycler, LinearLayout try3dView, LinearLayout tryLayout
            , ImageView twitterImage, TextView whatsappText, LinearLayout womenLayout
            , LinearLayout women1Layout, ImageView youtubeImage) {
        // The subclass passes 0 for localFieldCount, so no observable fields are tracked and
        // onFieldChange never has anything to handle.
        super(bindingComponent, root, localFieldCount);
        // Each field is assigned from the parameter of the same name. The order of assignments has
        // no effect because no assignment reads another field.
        this.whatsappCard = whatsappCard;
        this.bottomLayout = bottomLayout;
        this.buyStoreLayout = buyStoreLayout;
        this.eyeglassRecycler = eyeglassRecycler;
        this.facebookImage = facebookImage;
        this.footerList = footerList;
        this.gifVideo = gifVideo;
        this.grideRecycler = grideRecycler;
        this.homeRecycler = homeRecycler;
        this.instagramImage = instagramImage;
        this.internetLayout = internetLayout;
        this.layout = layout;
        this.learnText = learnText;
        this.menLayout = menLayout;
        this.men1Layout = men1Layout;
        this.pager = pager;
        this.printrestImage = printrestImage;
        this.reviewLayout = reviewLayout;
        this.scrollView = scrollView;
        this.socialLayout = socialLayout;
        this.sunglassRecycler = sunglassRecycler;
        this.try3dView = try3dView;
        this.tryLayout = tryLayout;
        this.twitterImage = twitterImage;
        this.womenLayout = womenLayout;
        this.women1Layout = women1Layout;
        this.youtubeImage = youtubeImage;
    }

}
