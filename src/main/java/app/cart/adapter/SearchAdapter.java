/*
 * Lists product search results and lets each row open a product or toggle it in a local wishlist.
 * onBindViewHolder sets the like icon from the item's active flag and shows a struck-through old
 * price from its tag. Each SearchHolder wires row and like-button taps; the like handler turns the
 * product code into a Base64 product id, removes it from WishlistDatabase when present, or else
 * queries the product through a new CartPresenter when online. onReady, called by a
 * TryOnController, opens the product at clickedPosition through ProductClickListener.
 */
package app.cart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.ImageBinder;
import app.binding.model.ProductSummary;
import app.cart.CartActions;
import app.cart.CartPresenter;
import app.cart.CartWishlistListener;
import app.databinding2.SearchItemBaseBinding;
import app.home.NetworkUtils;
import app.imageloader.TryOnController;
import app.localdb.WishlistDatabase;

import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder> implements TryOnController.TryOnListener {
    public LayoutInflater inflater;
    public ArrayList<ProductSummary> products;
    private ArrayList<Object> cartDrawables=new ArrayList<>();
    public  Context context;
    /**
     * Snapshot of every wishlist entry, reloaded whenever a holder is created.
     */
    public List<ImageBinder> searchResults ;
    /**
     * Replaced with a fresh WishlistDatabase in each holder constructor; the like handlers use the
     * latest one.
     */
    public WishlistDatabase likeStore;
    public CartPresenter searchPresenter;
    public CartActions activePresenter;
    public  ProductClickListener clickListener;
    /**
     * Read by onReady; set in each holder's constructor.
     */
    public  int clickedPosition=0;



    public SearchAdapter(Context context, ArrayList<ProductSummary> products,ProductClickListener listener){
        this.context=context;
        this.products=products;
        this.clickListener=listener;

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        if (inflater==null)
            inflater = LayoutInflater.from(parent.getContext());
        SearchItemBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.searchlistadapter_single, parent, false);
        return new SearchHolder(binding);
    }

    @Override
    public void onBindViewHolder(final SearchHolder holder,int pos) {
        // Guards an empty list so products.get is never reached with no data.
        if(products.size()==0){
            return;
        }
        ProductSummary item = products.get(pos);
        holder.binding.setCartItem(item);
        // Compares the text form of isActive with "true"; any other value shows the plain icon.
        // Both branches set the icon, so a recycled row never keeps a stale one.
        if(products.get(pos).isActive().toString().equals("true")) {
            holder.likeButton.setBackgroundResource(R.drawable.ic_like1);
        }
        else
            holder.likeButton.setBackgroundResource(R.drawable.ic_like);



        // A tag counts as an old price only if it is non-blank and not "0" after trimming; a tag
        // "49.99" shows "$49.99" struck through, while "0" clears the field.
        if(products.get(pos).getTag() != null && products.get(pos).getTag().trim().length()>0 && !products.get(pos).getTag().trim().equals("0") ){
            holder.priceText.setText("$"+products.get(pos).getTag());
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            // A recycled row drops the old price of the product it showed before.
            holder.priceText.setText("");
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }

    /**
     * Opens the product at clickedPosition once the try-on controller reports ready; nothing while
     * it holds no row (a new holder sets it to its unbound position, -1).
     */
    @Override
    public void onReady(TryOnController tryOnController) {
        if (clickedPosition != RecyclerView.NO_POSITION)
            clickListener.onProductClick(products.get(clickedPosition).getCode());
    }

    @Override
    public void onError(TryOnController tryOnController,Throwable throwable) {

    }

    @Override
    public void onFaces(TryOnController tryOnController,List<Integer> list) {

    }

    public class SearchHolder extends RecyclerView.ViewHolder {

        public SearchItemBaseBinding binding;

        public LinearLayout detailsLayout;
        public ImageView likeButton;
        public TextView priceText;
        public SearchHolder(SearchItemBaseBinding itemView) {
            super(itemView.getRoot());
            binding=itemView;
            likeButton = binding.badgeImage;
            detailsLayout= binding.container;
            priceText=binding.titleView;
            clickedPosition=getAdapterPosition();

            // Each holder opens its own database handle and reloads all entries.
            likeStore= new WishlistDatabase(context);
            searchResults = likeStore.getAll();


            detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the listener gets the product now shown
                    // in this row.
                    clickListener.onProductClick(products.get(getAdapterPosition()).getCode());
                }
            });
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String search = products.get(getAdapterPosition()).getCode().trim();

                    // Builds a Shopify global id from the trimmed code; this id, Base64-encoded,
                    // is the key checked in the wishlist.
                    String productGid = "gid://shopify/Product/"+search.trim();

                    byte[] data = productGid.trim().getBytes();
                    // Base64.DEFAULT ends its output with a newline; trim removes it.
                    String base64 = Base64.encodeToString(data, Base64.DEFAULT).trim();
                    // A stored product is removed. Only when removal succeeds does the screen
                    // refresh through onWishlistItemRemoved and the icon revert. context must implement
                    // CartWishlistListener.
                    if(likeStore.containsProductId(base64.trim())){
                        if(likeStore.removeByProductId(base64.trim())){
                            ((CartWishlistListener)context).onWishlistItemRemoved();
                            likeButton.setBackgroundResource(R.drawable.ic_like);
                        }



                    }else {
                        // The filled icon is set before the query runs, without waiting for its
                        // result.
                        if (NetworkUtils.isConnected(Objects.requireNonNull(context))){
                            likeButton.setBackgroundResource(R.drawable.ic_like1);
                            // A new presenter is created on each tap and kept in both presenter
                            // fields.
                            searchPresenter= new CartPresenter(context);
                            activePresenter=searchPresenter;
                            activePresenter.queryProduct(base64.trim());

                        }
                        else{
                            Toast.makeText(context, "Please Make Sure Internet Is Connected", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        }
    }

    /**
     * Receives the product code of a tapped or ready-to-open row.
     */
    public interface ProductClickListener {
        void onProductClick(String code);

    }

}
