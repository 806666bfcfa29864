/*
 * Binds product cards into grid rows. Each row shows a heart toggle, an optional struck-through
 * old price, a shortened badge label and a lens caption. It also shows either the product image or
 * a try-on viewer. The adapter and its holders share the item list, the listener, the wishlist
 * store and selectedPosition. Tapping a viewer sets selectedPosition, and onReady reads it when
 * the controller built during bind calls back. Heart taps change the local store or send an add
 * request, flip the item's enabled flag, and then rebind every row.
 */
package app.cart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.TryOnController;
import app.home.AppsFlyerTracker;
import app.home.NetworkUtils;
import app.cart.CartPresenter;
import app.cart.CartActions;
import app.cart.ProductCardListener;
import app.cart.CartWishlistListener;
import app.localdb.WishlistDatabase;
import app.binding.model.ProductCard;
import app.databinding2.ProductCardBindingBase;
import app.prefs.SettingsPrefs;

import com.talveno.sdk.DittoViewer;
import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GridCollectionAdapter extends RecyclerView.Adapter<GridCollectionAdapter.GridViewHolder> implements TryOnController.TryOnListener {


    public Context context;

    public ArrayList<ProductCard> items;

    public ProductCardListener actionHandler;

    /**
     * Index of the row whose try-on viewer was last tapped, read by onReady. Each holder
     * constructor overwrites it with getAdapterPosition(), which is NO_POSITION (-1) before the
     * holder is bound, so it reads -1 until a viewer is tapped.
     */
    public int selectedPosition=0;

    /**
     * Shared by all rows. Each new holder replaces it with a fresh store, so heart taps on any row
     * use the store created last.
     */
    public WishlistDatabase wishlistStore;

    /**
     * Created from the first parent seen and reused for every later row.
     */
    public LayoutInflater inflater;

    /**
     * Replaced by a new presenter on each online heart add. wishlistApi refers to that same
     * object.
     */
    public CartPresenter wishlistPresenter;

    public CartActions wishlistApi;

    /**
     * Keeps the list reference itself. getItemCount, every bind and every tap read it directly.
     */
    public GridCollectionAdapter(Context context, ArrayList<ProductCard> items, ProductCardListener actionHandler) {
        this.context = context;
        this.items=items;
        this.actionHandler=actionHandler;
    }

    @NonNull
    @Override
    public GridCollectionAdapter.GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Inflates the grid row through data binding. Click listeners are wired once in the
        // holder, not on each bind.
        ProductCardBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.grid_collection_list, parent, false);
        return new GridCollectionAdapter.GridViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull GridCollectionAdapter.GridViewHolder holder, int position) {

        // The card goes to bindItem first. The views set by hand below then override it, and the
        // listener learns which position was bound.
        holder.binding.bindItem(items.get(position));

        actionHandler.onCardBound(position);

        // The heart shows ic_like1 when the enabled flag prints as "true", and ic_like otherwise.
        // Both branches set it because holders are recycled.
        if (items.get(position).getEnabled().toString().equals("true"))  {

            holder.wishButton.setBackgroundResource(R.drawable.ic_like1);

        } else {

            holder.wishButton.setBackgroundResource(R.drawable.ic_like);

        }


        // An old price shows only when the trimmed note is non-blank and not "0". A note of
        // "49.99" shows "$49.99" struck through, while " 0 " or null clears the view.
        if (items.get(position).getNote()!=null && items.get(position).getNote().trim().length()>0
        && !items.get(position).getNote().trim().equals("0")) {

            holder.priceText.setText("$"+items.get(position).getNote());
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {

            // Cleared so a recycled row does not keep an old price from an earlier card.
            holder.priceText.setText("");
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The badge goes into oldPriceText with the place name shortened and every digit removed,
        // so "Harbor Lane Frame 12" becomes "HL Frame ". A badge with neither name leaves that
        // view untouched here.
        if (items.get(position).getBadge().contains("Harbor Lane")) {

            holder.binding.oldPriceText.setText(items.get(position).getBadge().replaceAll("Harbor Lane","HL").replaceAll("\\d",""));

        } else if (items.get(position).getBadge().contains("Maple Row")) {

            holder.binding.oldPriceText.setText(items.get(position).getBadge().replaceAll("Maple Row","MR").replaceAll("\\d",""));

        }

        // A badge containing "Eyeglasses" with the footnote "zero power eyeglasses" (in any case)
        // gets the zero power caption. Any other eyeglasses badge gets the prescription caption,
        // and all other badges get blank text.
        if (items.get(position).getBadge().contains("Eyeglasses")) {

            if (items.get(position).getFootnote().equalsIgnoreCase("ZERO POWER EYEGLASSES")) {

                holder.priceTitle.setText("WITH ZERO POWER BLU LENSES");

            } else {

                holder.priceTitle.setText("WITH PC PRESCRIPTION LENSES");
            }

        } else {

            holder.priceTitle.setText("");

        }


        // The viewer replaces the image only for active items when a recorded session id is
        // stored. A new controller is built on every bind with this adapter as its listener, so
        // onReady can fire for any bound row.
        if (items.get(position).isActive() && SettingsPrefs.getLastRecordedDitto() != null) {

            holder.dittoViewer.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            TryOnController dittoController = new TryOnController();

            dittoController.setSessionId(SettingsPrefs.getLastRecordedDitto());

            // Listener for TryOn callbacks.
            dittoController.setListener(GridCollectionAdapter.this);

            dittoController.setMode(TryOnController.ViewMode.MULTIPLE);


            // Maximum # of faces to draw.
            dittoController.setMaxFaces(1);

            dittoController.setStyleId(items.get(position).getCaption());

            dittoController.setUseCache(true);



            // With the preference on, the controller is given a 640 by 480 size.
            if (SettingsPrefs.isDittoViewerLimitImageSize()) {
                dittoController.setSize(640, 480);
            }

            // Viewer options are read from preferences on each bind, so a settings change shows on
            // the next rebind.
            holder.dittoViewer.setQuarterTurnMode(SettingsPrefs.isDittoViewerQuarterTurn());
            holder.dittoViewer.setDitto(dittoController);
            holder.dittoViewer.setFaceScaleFactor(SettingsPrefs.getDittoViewerScale());
            holder.dittoViewer.setScaleByFace(SettingsPrefs.isDittoRecorderScaleByFace());
        } else {

            holder.dittoViewer.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onReady(TryOnController tryOnController) {

        // Any Exception inside, such as an index no longer in the list, is caught and ignored. No
        // Exception reaches the controller.
        try {

            // Acts only after a try-on view was tapped. When online it passes the title, the
            // active flag as "true" or "false", and a fixed false; when offline it calls
            // showOfflineMessage("true").
            if (selectedPosition!=-1) {

                if (NetworkUtils.isConnected(Objects.requireNonNull(context))) {

                    if (items.get(selectedPosition).isActive()) {

                        actionHandler.onProductClick(items.get(selectedPosition).getTitle(),"true",false);

                    } else {

                        actionHandler.onProductClick(items.get(selectedPosition).getTitle(),"false",false);

                    }
                } else {

                    actionHandler.showOfflineMessage("true");
                }

            }
        } catch (Exception e1) {}


    }

    /**
     * Face counts and errors reported by the controller are not acted on.
     */
    @Override
    public void onFaces(TryOnController tryOnController, List<Integer> list) {

    }

    @Override
    public void onError(TryOnController tryOnController, Throwable throwable) {

    }

    /**
     * Listeners are set once per holder. They read getAdapterPosition at tap time, so a recycled
     * holder acts on the item it now shows.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {

        public ProductCardBindingBase binding;
        public DittoViewer dittoViewer;
        public ImageView image;
        public TextView priceText;
        public TextView priceTitle;
        public LinearLayout container;
        public ImageView wishButton;


        public GridViewHolder(ProductCardBindingBase itemView) {
            super(itemView.getRoot());
            this.binding=itemView;
            wishButton=binding.wishImage;
            container=binding.container;
            dittoViewer=binding.dittoViewer;
            image=binding.productImage;
            // Holder names differ from binding names: priceText holds the binding's titleText
            // view, and priceTitle holds its priceText view. The bind code uses the holder names.
            priceText=binding.titleText;
            priceTitle=binding.priceText;
            // The holder is not bound yet, so this stores NO_POSITION (-1) in the shared field.
            selectedPosition=getAdapterPosition();
            wishlistStore=new WishlistDatabase(context);
            container.setOnClickListener((v)-> {

                // After the heart's full rebind the position is unknown until the next layout.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                // Online taps pass the title, the active flag as "true" or "false", and the item's
                // enabled flag. Offline taps only show the offline message.
                if (NetworkUtils.isConnected(Objects.requireNonNull(context))) {

                    if (items.get(getAdapterPosition()).isActive()) {

                        actionHandler.onProductClick(items.get(getAdapterPosition()).getTitle(),"true",items.get(getAdapterPosition()).getEnabled());

                    } else {

                        actionHandler.onProductClick(items.get(getAdapterPosition()).getTitle(),"false",items.get(getAdapterPosition()).getEnabled());

                    }
                } else {

                    actionHandler.showOfflineMessage("true");
                }


            });

            dittoViewer.setOnClickListener((v) ->  {

                // Only records which row was tapped. The product click for it is sent later from
                // onReady.
                selectedPosition=getAdapterPosition();

            });
            wishButton.setOnClickListener((v)-> {

                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                // The wishlist key is a fixed prefix plus the trimmed title, Base64-encoded.
                // Trimming drops the trailing newline that Base64.DEFAULT appends, so lookup,
                // removal and adding all see the same key for a title.
                String data = "gid://shopify/Product/"+items.get(getAdapterPosition()).getTitle().trim();

                data=data.trim();
                String pid = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);



                pid=pid.trim();

                // Removal is local and works offline. The icon and enabled flag change only when
                // the store reports the key removed.
                if (wishlistStore.containsProductId(pid.trim())) {

                    if (wishlistStore.removeByProductId(pid.trim())) {

                        // The context must implement CartWishlistListener or this cast throws.
                        CartWishlistListener homeActivity = (CartWishlistListener) context;

                        homeActivity.onWishlistItemRemoved();

                        wishButton.setBackgroundResource(R.drawable.ic_like);

                        items.get(getAdapterPosition()).setEnabled(false);

                    }

                } else {

                    // Adding needs a connection. The icon and flag change at once, the key goes to
                    // a new presenter, and the trimmed caption is sent to the tracker as the style
                    // id.
                    if (NetworkUtils.isConnected(Objects.requireNonNull(context))) {

                        wishButton.setBackgroundResource(R.drawable.ic_like1);

                        items.get(getAdapterPosition()).setEnabled(true);

                        wishlistPresenter = new CartPresenter(context);

                        wishlistApi = wishlistPresenter;

                        wishlistApi.addToWishlist(pid.trim());

                        String styleId=items.get(getAdapterPosition()).getCaption().trim();

                        AppsFlyerTracker.trackAddToWishlist(context,styleId);

                        Log.e("wishid"," "+" "+styleId);

                    } else {

                        actionHandler.showOfflineMessage("true");
                    }

                }

                // Runs on every tap, even offline or when removal fails. notifyDataSetChanged then
                // rebinds all rows, so each heart matches its item's enabled flag.
                actionHandler.onWishlistChanged();

                notifyDataSetChanged();


            });

        }
    }
}
