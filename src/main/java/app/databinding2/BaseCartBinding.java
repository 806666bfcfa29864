/*
 * Abstract base for the cart screen's binding. It exposes the cart views as public final fields,
 * so code holding the binding reaches the gold membership, discount, sunglass offer, login,
 * heading and total areas directly instead of looking them up by id. A concrete subclass resolves
 * the views under root and passes them all to the constructor in a fixed order. The first three
 * arguments go to ViewDataBinding, and each view kept here is set once and cannot be replaced
 * afterwards.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseCartBinding extends ViewDataBinding {
    /**
     * addGold, offerSunglass and secondPair are typed as CardView, so callers can use
     * card-specific methods without a cast.
     */
    public final CardView addGold;
    public final LinearLayout bottomImagesLayout;
    public final Button discountApply;
    public final EditText discountCode;
    public final LinearLayout discountLayout;
    public final TextView discountMessage;
    public final TextView discountText;
    public final LinearLayout discountTextLayout;
    public final TextView discountTotal;
    public final LinearLayout goldApplied;
    public final LinearLayout goldLayout;
    public final LinearLayout goldMember;
    public final TextView goldlink;
    public final LinearLayout layoutAddOfferSunglass;
    public final LinearLayout llWhatsupp;
    public final LinearLayout login;
    public final TextView loginText;
    public final LinearLayout nonGoldmember;
    public final CardView offerSunglass;
    public final LinearLayout presLayout;
    public final LinearLayout removeGold;
    public final CardView secondPair;
    /**
     * total and total1 are two separate TextViews, and nothing in this class sets what either one
     * shows.
     */
    public final TextView total;
    public final TextView total1;
    public final LinearLayout totalLayout;
    public final TextView tvHeading;

    /**
     * Arguments are positional, and many neighbouring parameters share a type, as in the runs of
     * LinearLayout and TextView parameters. A caller that swaps two of them still compiles but
     * ties the wrong view to a field.
     */
    public BaseCartBinding(Object bindingComponent, View root, int localFieldCount
        , CardView addGold
        , LinearLayout bagLayout
        , RecyclerView bagRecyclerview
        , LinearLayout bottomImagesLayout
        , LinearLayout check
        , LinearLayout checkoutbtn
        , Button discountApply
        , EditText discountCode
        , LinearLayout discountLayout
        , TextView discountMessage
        , TextView discountText
        , LinearLayout discountTextLayout
        , TextView discountTotal
        , LinearLayout goldApplied
        , LinearLayout goldLayout
        , LinearLayout goldMember
        , TextView goldlink
        , TextView items
        , LinearLayout layoutBottom
        , LinearLayout layoutAddOfferSunglass
        , LinearLayout llWhatsupp
        , LinearLayout login
        , TextView loginText
        , LinearLayout nobag
        , LinearLayout nonGoldmember
        , CardView offerSunglass
        , LinearLayout presLayout
        , ImageView productImage
        , LinearLayout removeGold
        , CardView secondPair
        , CardView seeproduct
        , TextView total
        , TextView total1
        , LinearLayout totalLayout
        , TextView tvHeading) {
        // Java requires the superclass to be initialised before any field is assigned.
        // localFieldCount tells ViewDataBinding how many observable local fields to track for this
        // binding.
        super(bindingComponent, root, localFieldCount);
        this.addGold = addGold;
        this.bottomImagesLayout = bottomImagesLayout;
        this.discountApply = discountApply;
        this.discountCode = discountCode;
        this.discountLayout = discountLayout;
        this.discountMessage = discountMessage;
        this.discountText = discountText;
        this.discountTextLayout = discountTextLayout;
        this.discountTotal = discountTotal;
        this.goldApplied = goldApplied;
        this.goldLayout = goldLayout;
        this.goldMember = goldMember;
        this.goldlink = goldlink;
        this.layoutAddOfferSunglass = layoutAddOfferSunglass;
        this.llWhatsupp = llWhatsupp;
        this.login = login;
        this.loginText = loginText;
        this.nonGoldmember = nonGoldmember;
        this.offerSunglass = offerSunglass;
        this.presLayout = presLayout;
        this.removeGold = removeGold;
        this.secondPair = secondPair;
        this.total = total;
        this.total1 = total1;
        this.totalLayout = totalLayout;
        this.tvHeading = tvHeading;
    }

}
