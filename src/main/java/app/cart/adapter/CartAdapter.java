/*
 * Lists the items in the cart bag, shows each item's frame and lens price split, and handles
 * remove, quantity and move-to-wishlist taps. Remove and decrease delete the row through
 * CartDatabase, take it out of the shared items list, then recompute a gift flag over consecutive
 * pairs of the remaining items. Remove, decrease and increase then refresh the total TextView and
 * the stored "total" through a new CartPresenter and tell the CartListener to reload. The Context
 * passed in must also implement CartWishlistListener, since a successful removal casts it to that
 * type.
 */
package app.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import app.binding.model.ProductDetails;
import app.cart.CartPresenter;
import app.cart.CartWishlistListener;
import app.databinding2.AbstractBagItemBinding;
import app.home.AppUtils;
import app.home.AppsFlyerTracker;
import app.home.NetworkUtils;
import app.home.PrefsStore;
import app.localdb.CartDatabase;

import com.zendeza.app.international.R;

import java.util.List;
import java.util.Objects;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    public List<ProductDetails> items;
    /**
     * Shared by every row. The increase handler runs its add only while this is 0 and sets it to 1
     * first, so at most one add happens for the adapter's lifetime.
     */
    public int pressCount = 0;
    public Context context;
    public CartListener actions;
    public Boolean includeDiscount;
    public CartPresenter cartManager;
    public app.cart.CartActions calculator;
    public TextView totalView;
    public LayoutInflater inflater;
    public DataBindingComponent bindingComponent;
    /**
     * Each new view holder overwrites this with its own bag layout, so it refers to whichever row
     * was created last.
     */
    public LinearLayout bagLayout;


    /**
     * The totalView is written after every cart change, and includeDiscount is passed to each
     * getTotal call.
     */
    public CartAdapter(List<ProductDetails> items, Context context, CartListener actions,
                       Boolean includeDiscount, TextView totalView,
                       DataBindingComponent bindingComponent) {
        this.items = items;
        this.context = context;
        this.actions = actions;
        this.totalView = totalView;
        this.includeDiscount = includeDiscount;
        this.bindingComponent = bindingComponent;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }

        AbstractBagItemBinding abstractBagItemBinding = DataBindingUtil.inflate(inflater, R.layout
                .addtocart_adapter1, viewGroup, false, bindingComponent);
        return new CartViewHolder(abstractBagItemBinding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CartViewHolder cartViewHolder, final int i) {
        cartViewHolder.binding.setItem(items.get(i));
        // Items whose label contains "Title" hide the quantity controls. Everything else shows
        // them, so recycled rows are reset either way.
        if (items.get(i).getLabel().contains("Title")) {
            cartViewHolder.quantityLayout.setVisibility(View.GONE);
        } else {
            cartViewHolder.quantityLayout.setVisibility(View.VISIBLE);
        }
        // The footnote holds the frame price and the subtitle holds the full price, so the lens
        // price is the difference. Both are truncated, not rounded: footnote "49.99" and subtitle
        // "129.5" give frame 49 and lens 79.51, shown as 79. A non-numeric value throws here.
        double frame = Double.valueOf(items.get(i).getFootnote());
        double lens = Double.valueOf(items.get(i).getSubtitle()) - frame;
        int intframe = (int) frame;
        int intlens = (int) lens;
        String framePrice = String.valueOf(intframe);
        String lensPrice = String.valueOf(intlens);
        // A brand of "true" selects the single-lens wording, and a badge of "blue" then names the
        // BLU lens. Every other brand value uses the plural "Lenses" text.
        if (!items.get(i).getBrand().equals("true")) {
            cartViewHolder.vendorView.setText("(Frames $"  + framePrice + " + Lenses  $" + lensPrice + ")");
        } else {
            if (items.get(i).getBadge().equals("blue")) {
                cartViewHolder.vendorView.setText("(Frames $"  + framePrice + " + BLU Lens  $" + lensPrice + ")");
            }else {
                cartViewHolder.vendorView.setText("(Frames $"  + framePrice + " + Lens  $" + lensPrice + ")");
            }

        }
    }

    /**
     * refreshCart receives either a product category or the literal "1". moveToWishlist receives
     * the list name "wishlist1" and a product id.
     */
    public interface CartListener {
        void refreshCart(String productCode);

        void onCartChanged();

        void moveToWishlist(String code, String productID);
    }

    public class CartViewHolder extends RecyclerView.ViewHolder{

        public Button increaseButton, decreaseButton;
        public LinearLayout wholeLayout, wholeLayoutAlt;
        public final AbstractBagItemBinding binding;

        public LinearLayout removeLayout;
        public LinearLayout quantityLayout;
        /**
         * Each holder opens its own CartDatabase with the adapter's context, so the context must
         * be set before the first holder is created.
         */
        public CartDatabase database = new CartDatabase(context);
        public TextView vendorView;

        @SuppressLint("SetTextI18n")
        public CartViewHolder(AbstractBagItemBinding abstractBagItemBinding) {
            super(abstractBagItemBinding.getRoot());
            this.binding = abstractBagItemBinding;

            removeLayout = itemView.findViewById(R.id.remove);
            decreaseButton = itemView.findViewById(R.id.decrease);
            increaseButton = itemView.findViewById(R.id.increase);
            quantityLayout = itemView.findViewById(R.id.q_visible);
            bagLayout = itemView.findViewById(R.id.bag_layout);
            wholeLayout = itemView.findViewById(R.id.whole_layout);
            wholeLayoutAlt = itemView.findViewById(R.id.whole_layout1);
            vendorView = itemView.findViewById(R.id.vendor);
            wholeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The category is decoded as NO_WRAP Base64 and split on "/". The fifth
                        // part is the id, so a decoded "a/b/c/d/e" yields "e".
                        byte[] data = Base64.decode(items.get(getAdapterPosition()).getCategory(), Base64.NO_WRAP);
                        String gid = new String(data);
                        String arr[] = gid.split("/");
                        String movedproduct = arr[4];
                        if (NetworkUtils.isConnected(Objects.requireNonNull(context))) {
                            actions.moveToWishlist("wishlist1", movedproduct);
                        } else {
                            Toast.makeText(context, "Please Make Sure Internet Is Connected", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        if (NetworkUtils.isConnected(Objects.requireNonNull(context))) {
                            actions.moveToWishlist("wishlist1", items.get(getAdapterPosition()).getCategory());
                        } else {
                            Toast.makeText(context, "Please Make Sure Internet Is Connected", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Behaves the same as the wholeLayout handler, so a tap on either layout moves the
            // item to the wishlist.
            wholeLayoutAlt.setOnClickListener(v -> {
                try {
                    byte[] data = Base64.decode(items.get(getAdapterPosition()).getCategory(), Base64.NO_WRAP);
                    String gid = new String(data);
                    String arr[] = gid.split("/");
                    String movedproduct = arr[4];
                    if (NetworkUtils.isConnected(Objects.requireNonNull(context))) {
                        actions.moveToWishlist("wishlist1", movedproduct);
                    } else {
                        Toast.makeText(context, "Please Make Sure Internet Is Connected", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    if (NetworkUtils.isConnected(Objects.requireNonNull(context))) {
                        actions.moveToWishlist("wishlist1", items.get(getAdapterPosition()).getCategory());
                    } else {
                        Toast.makeText(context, "Please Make Sure Internet Is Connected", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            removeLayout.setOnClickListener(v -> {
                // A fresh presenter is made for each tap and serves as the calculator for the
                // total below.
                cartManager = new CartPresenter(context);
                calculator = cartManager;

                //Get Price of item to be removed
                String strPrice = items.get(getAdapterPosition()).getHint().trim().replaceAll("[^\\d.]", "");
                AppsFlyerTracker.trackRemoveFromCart(context, strPrice);

                // The list and the adapter change only when the database confirms the row matching
                // the trimmed caption was removed. The context is then cast to
                // CartWishlistListener.
                if (database.removeByRandom(items.get(getAdapterPosition()).getCaption().trim())) {
                    ((CartWishlistListener) context).onCartItemRemoved();
                    items.remove(getAdapterPosition());

                    notifyDataSetChanged();
                    notifyItemRemoved(getAdapterPosition());
                    actions.onCartChanged();
                }

                // Recompute the gift flag for each pair of items
                for (int j = 0; j < items.size(); j++){
                    String caption = items.get(j).getCaption();
                    // Items are taken in pairs by index (0 and 1, 2 and 3, and so on). The first
                    // of each pair is reset to "false", and an odd item at the end keeps that
                    // value.
                    if ((j+1) % 2 != 0) {
                        database.setGiftFlag("false", caption);
                    } else {
                        String prCaptionPrevious = items.get(j-1).getCaption();
                        String prCaptionCurrent = items.get(j).getCaption();
                        String prBrandCurrent = items.get(j).getBrand();
                        String prBrandPrevious = items.get(j-1).getBrand();
                        Double previousprice= Double.valueOf(items.get(j - 1).getSubtitle());
                        Double currentprice= Double.valueOf(items.get(j).getSubtitle());
                        Log.e("current",prBrandCurrent);
                        Log.e("previous",prBrandPrevious);
                        Log.e("pprice",String.valueOf(previousprice));
                        Log.e("price",String.valueOf(currentprice));

                        // When the second item's brand is "true" and the first's is "false", the
                        // first item gets the gift flag regardless of price.
                        if(prBrandCurrent.trim().equals("true") && prBrandPrevious.trim().equals("false")){
                            database.setGiftFlag("true", prCaptionPrevious);
                            database.setGiftFlag("false", prCaptionCurrent);
                        }

                        else {
                            // Otherwise the cheaper item is flagged. With subtitles 50 then 80 the
                            // first becomes "true" and the second "false". With 80 then 50 only
                            // the second is set to "true", and the first keeps the "false" written
                            // on the previous pass.
                            if(previousprice<currentprice) {
                                database.setGiftFlag("true", prCaptionPrevious);
                                database.setGiftFlag("false", prCaptionCurrent);
                            }else {
                                database.setGiftFlag("true", prCaptionCurrent);
                            }
                        }
                    }
                }


                // The total is read after the database changes, so the label and the stored
                // "total" preference both reflect the removal. The currency text comes from the rs
                // string resource.
                totalView.setText(context.getResources().getString(R.string.rs) + " " + Integer.toString(calculator.getTotal(includeDiscount)));
                PrefsStore.saveString("total", String.valueOf(calculator.getTotal(includeDiscount)), context);
                // "1" is passed here in place of a product code.
                actions.refreshCart("1");
            });


            increaseButton.setOnClickListener(view -> {
                // The increment happens before the add, so a second tap while the add is still
                // running is ignored.
                if (pressCount == 0) {
                    pressCount++;
                    cartManager = new CartPresenter(context);
                    calculator = cartManager;
                    // The variation id is a random integer from AppUtils.randomInRange(0,
                    // 9999999), turned into text.
                    final String variation_id = Integer.valueOf(AppUtils.randomInRange(0, 9999999)).toString();
                    //variation_id is only generated using a random function and nothing else
                    String rx_brand = items.get(getAdapterPosition()).getBrand();
                    if (items.get(getAdapterPosition()).getBrand().trim().length() == 0) {
                        // Adds another copy of this row's product by passing its trimmed category,
                        // 0 and 1, the new random variation id, the brand and the row's other
                        // fields to addProductToCart.
                        calculator.addProductToCart(items.get(getAdapterPosition()).getCategory().trim(), Integer.parseInt("0"), Integer.parseInt("1"), "", variation_id, "", rx_brand, items.get(getAdapterPosition()).getNote(), items.get(getAdapterPosition()).getSubtitle(), items.get(getAdapterPosition()).getTag(), items.get(getAdapterPosition()).getHint(), items.get(getAdapterPosition()).getLink(), items.get(getAdapterPosition()).getDescription(), items.get(getAdapterPosition()).getBadge());
                    } else {
                        calculator.addProductToCart(items.get(getAdapterPosition()).getCategory().trim(), Integer.parseInt("0"), Integer.parseInt("1"), "", variation_id, "", rx_brand, items.get(getAdapterPosition()).getNote(), items.get(getAdapterPosition()).getSubtitle(), items.get(getAdapterPosition()).getTag(), items.get(getAdapterPosition()).getHint(), items.get(getAdapterPosition()).getLink(), items.get(getAdapterPosition()).getDescription(), items.get(getAdapterPosition()).getBadge());
                    }


                    // The total is re-read after the add, then shown, stored under "total" and
                    // logged.
                    totalView.setText(context.getResources().getString(R.string.rs) + " " + Integer.toString(calculator.getTotal(includeDiscount)));
                    PrefsStore.saveString("total", String.valueOf(calculator.getTotal(includeDiscount)), context);
                    Log.e("costcheckadapter",""+ String.valueOf(calculator.getTotal(includeDiscount)));
                    // Unlike remove and decrease, this passes the row's category to refreshCart.
                    actions.refreshCart(items.get(getAdapterPosition()).getCategory());
                }
            });
            decreaseButton.setOnClickListener(view -> {
                cartManager = new CartPresenter(context);
                calculator = cartManager;
                // Decrease removes the whole row in the same way as the remove handler. It does
                // not lower a count kept on the row.
                if (database.removeByRandom(items.get(getAdapterPosition()).getCaption().trim())) {
                    ((CartWishlistListener) context).onCartItemRemoved();

                    items.remove(getAdapterPosition());
                    notifyDataSetChanged();
                    notifyItemRemoved(getAdapterPosition());
                    actions.onCartChanged();
                }

                // Recompute the gift flag for each pair of items
                for (int j = 0; j < items.size(); j++){
                    String caption = items.get(j).getCaption();
                    if ((j+1) % 2 != 0) {
                        database.setGiftFlag("false", caption);
                    } else {
                        String prCaptionPrevious = items.get(j-1).getCaption();
                    String prCaptionCurrent = items.get(j).getCaption();
                    String prBrandCurrent = items.get(j).getBrand();
                    String prBrandPrevious = items.get(j-1).getBrand();
                        Double previousprice= Double.valueOf(items.get(j - 1).getSubtitle());
                        Double currentprice= Double.valueOf(items.get(j).getSubtitle());
                        Log.e("current",prBrandCurrent);
                        Log.e("previous",prBrandPrevious);
                        Log.e("pprice",String.valueOf(previousprice));
                        Log.e("price",String.valueOf(currentprice));

                        if(prBrandCurrent.trim().equals("true") && prBrandPrevious.trim().equals("false")){
                            database.setGiftFlag("true", prCaptionPrevious);
                             database.setGiftFlag("false", prCaptionCurrent);
                         }
                        else {
                            if(previousprice<currentprice) {
                                database.setGiftFlag("true", prCaptionPrevious);
                                database.setGiftFlag("false", prCaptionCurrent);
                            }else{
                                database.setGiftFlag("true", prCaptionCurrent);
                            }
                        }
                    }
                }

                // The total is recomputed after removal and pairing, then shown, stored and
                // followed by refreshCart("1").
                totalView.setText(context.getResources().getString(R.string.rs) + " " + Integer.toString(calculator.getTotal(includeDiscount)));
                PrefsStore.saveString("total", String.valueOf(calculator.getTotal(includeDiscount)), context);
                actions.refreshCart("1");
            });
        }
    }
}
