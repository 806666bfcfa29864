/*
 * Holds typed references to the views of a product detail layout for subclasses and screen code to
 * use. The constructor takes ViewDataBinding's three arguments followed by sixty-nine views in a
 * fixed order, passes the three to ViewDataBinding and keeps thirty-nine of the views as public
 * final fields. Field names often differ from both the parameter names and the layout IDs, so the
 * pairings noted below, traced through ProductDetailBinding's slot table, are the guide when
 * either class changes.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talveno.sdk.DittoViewer;
import com.viewpagerindicator.CirclePageIndicator;

public abstract class ProductDetailBindingBase extends ViewDataBinding {
    /**
     * As ProductDetailBinding fills it, this holds the another_image view from slot 38, and
     * headerLayout holds another_layout from slot 37.
     */
    public final ImageView productImage;
    public final LinearLayout headerLayout;
    /**
     * Holds the bottom_layout view from slot 38's neighbour list, slot 68; thumbImage and
     * priceText hold bridge_image and bridge_measure from slots 28 and 29.
     */
    public final RelativeLayout ratingLayout;
    public final ImageView thumbImage;
    public final TextView priceText;
    /**
     * featureLayout holds buy_button from slot 17, detailsLayout holds buy_store from slot 3, and
     * nameText holds buy_text from slot 18.
     */
    public final LinearLayout featureLayout;
    public final LinearLayout detailsLayout;
    public final TextView nameText;
    /**
     * Takes the brandText2 parameter, the compare_price view from slot 14, not brandText1.
     */
    public final TextView brandText;
    public final LinearLayout sizeLayout;
    public final RelativeLayout colorLayout;
    public final DittoViewer dittoViewer;
    /**
     * zoomImage and titleText hold eye_image and eye_measure from slots 32 and 33.
     */
    public final ImageView zoomImage;
    public final TextView titleText;
    /**
     * topRecycler and topLayout hold frame_details and frame_layout from slots 27 and 26;
     * bottomRecycler holds home_recycler1 from slot 60.
     */
    public final RecyclerView topRecycler;
    public final LinearLayout topLayout;
    public final RecyclerView bottomRecycler;
    /**
     * bottomLayout holds internet_layout from slot 67, and bottomText holds the learn view from
     * slot 23.
     */
    public final LinearLayout bottomLayout;
    public final TextView bottomText;
    /**
     * actionLayout and cartLayout hold llLensFeatures and llWhyJJ from slots 24 and 25.
     */
    public final LinearLayout actionLayout;
    public final LinearLayout cartLayout;
    /**
     * pagerLayout holds normal_layout from slot 4, a RelativeLayout, and pagerHolder holds
     * online_lay from slot 22.
     */
    public final RelativeLayout pagerLayout;
    public final LinearLayout pagerHolder;
    public final ViewPager imagePager;
    /**
     * pageCountText holds product_price from slot 15, and pageTitleText holds review_count from
     * slot 51.
     */
    public final TextView pageCountText;
    public final TextView pageTitleText;
    public final LinearLayout reviewLayout;
    public final ScrollView scrollView;
    /**
     * reviewText and ratingText hold the select and select1 views from slots 20 and 69.
     */
    public final TextView reviewText;
    public final TextView ratingText;
    /**
     * Filled from the linearLayout31 parameter, the select_lense view from slot 19, not from the
     * storeLayout parameter, which carries store_layout.
     */
    public final LinearLayout storeLayout;
    /**
     * storeImage holds swipe_image from slot 36, and socialImage holds temple_image from slot 30.
     */
    public final ImageView storeImage;
    public final ImageView socialImage;
    /**
     * addressText holds temple_measure from slot 31, and phoneText holds the title view from slot
     * 12.
     */
    public final TextView addressText;
    public final TextView phoneText;
    /**
     * Holds the trylayout view from slot 2.
     */
    public final LinearLayout shareLayout;
    public final Switch compareSwitch;
    /**
     * footerLayout holds whatsapp_lay from slot 21, and footerImage holds the wish view from slot
     * 5.
     */
    public final LinearLayout footerLayout;
    public final ImageView footerImage;

    /**
     * The parameter order is fixed by ProductDetailBinding's super call; inserting or reordering a
     * parameter shifts every later view to the wrong field, and the compiler catches this only
     * where the types differ.
     */
    public ProductDetailBindingBase(Object bindingComponent,
                                       View root,
                                       int localFieldCount,
                                       ImageView productImage,
                                       LinearLayout headerLayout,
                                       RelativeLayout ratingLayout,
                                       ImageView thumbImage,
                                       TextView priceText,
                                       Button button,
                                       LinearLayout featureLayout,
                                       LinearLayout detailsLayout,
                                       TextView nameText,
                                       TextView brandText1,
                                       TextView brandText2,
                                       LinearLayout sizeLayout,
                                       RelativeLayout colorLayout,
                                       DittoViewer dittoViewer,
                                       View view2,
                                       TextView textView2,
                                       ImageView zoomImage,
                                       TextView titleText,
                                       ImageView imageView4,
                                       EditText nameEdit,
                                       RecyclerView frameRecycler,
                                       LinearLayout frameLayout,
                                       RatingBar ratingBar,
                                       RecyclerView homeRecycler,
                                       CirclePageIndicator indicatorView,
                                       ImageView imageView7,
                                       LinearLayout layoutInternet,
                                       TextView texView8,
                                       LinearLayout leftLayout,
                                       LinearLayout linearLayout11,
                                       LinearLayout linearLayout12,
                                       LinearLayout linearLayout13,
                                       Button button2,
                                       TextView textView15,
                                       LinearLayout linearLayout15,
                                       RecyclerView recyclerView3,
                                       LinearLayout linearLayout17,
                                       RelativeLayout linearLayout18,
                                       LinearLayout linearLayout19,
                                       ViewPager pager,
                                       ImageView imageView9,
                                       TextView textView21,
                                       TextView textView22,
                                       LinearLayout reviewedLayout,
                                       RecyclerView reviewedRecycler,
                                       LinearLayout rightLayout,
                                       LinearLayout linearLayout28,
                                       ScrollView scrollView,
                                       TextView select,
                                       TextView select1,
                                       LinearLayout linearLayout31,
                                       LinearLayout linearLayout32,
                                       ImageView imageView12,
                                       LinearLayout storeLayout,
                                       TextView textView26,
                                       TextView textView27,
                                       Button button3,
                                       ImageView imageView13,
                                       ImageView imageView14,
                                       TextView textView33,
                                       TextView textView34,
                                       LinearLayout linearLayout37,
                                       TextView textView38,
                                       ImageView imageView15,
                                       Switch compareSwitch,
                                       TextView whatsappText,
                                       LinearLayout linearLayout41,
                                       ImageView imageView17,
                                       ImageView imageView18) {
        // Only bindingComponent, root and localFieldCount reach ViewDataBinding; the views are
        // stored after it returns.
        super(bindingComponent, root, localFieldCount);
        this.productImage = productImage;
        this.headerLayout = headerLayout;
        this.ratingLayout = ratingLayout;
        this.thumbImage = thumbImage;
        this.priceText = priceText;
        this.featureLayout = featureLayout;
        this.detailsLayout = detailsLayout;
        this.nameText = nameText;
        this.brandText = brandText2;
        this.sizeLayout = sizeLayout;
        this.colorLayout = colorLayout;
        this.dittoViewer = dittoViewer;
        this.zoomImage = zoomImage;
        this.titleText = titleText;
        // The two recycler fields come from the frameRecycler and homeRecycler parameters, so
        // their names do not follow the parameters.
        this.topRecycler = frameRecycler;
        this.topLayout = frameLayout;
        this.bottomRecycler = homeRecycler;
        this.bottomLayout = layoutInternet;
        this.bottomText = texView8;
        this.actionLayout = linearLayout12;
        this.cartLayout = linearLayout13;
        this.pagerLayout = linearLayout18;
        this.pagerHolder = linearLayout19;
        this.imagePager = pager;
        this.pageCountText = textView21;
        this.pageTitleText = textView22;
        this.reviewLayout = reviewedLayout;
        this.scrollView = scrollView;
        // The parameters named select and select1 become reviewText and ratingText.
        this.reviewText = select;
        this.ratingText = select1;
        this.storeLayout = linearLayout31;
        // imageView13 and imageView14 become storeImage and socialImage, while imageView12, the
        // store_image view, is not kept.
        this.storeImage = imageView13;
        this.socialImage = imageView14;
        this.addressText = textView33;
        this.phoneText = textView34;
        this.shareLayout = linearLayout37;
        this.compareSwitch = compareSwitch;
        this.footerLayout = linearLayout41;
        this.footerImage = imageView17;
    }

}
