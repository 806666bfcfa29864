/*
 * Shows saved wishlist items, keeps a count label in step with the list, and handles opening and
 * removing entries. Tapping a row decodes its Base64 id to pull out the variant id and passes it
 * to onItemOpened when online; removing deletes the entry from WishlistDatabase, informs the
 * WishlistCallback, drops it from the list and has the host screen reload.
 */
package app.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.ImageBinder;
import app.cart.CartWishlistListener;
import app.databinding2.WishlistItemBaseBinding;
import app.home.NetworkUtils;
import app.localdb.WishlistDatabase;

import com.zendeza.app.international.R;

import java.util.List;
import java.util.Objects;

public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.WishlistHolder> {

    public LayoutInflater inflater;
    public List<ImageBinder> items;
    public WishlistCallback listener;
    public Context context;
    /**
     * Rewritten on each bind with the full list size, e.g. three entries show "3 items".
     */
    public TextView countText;

    public WishlistAdapter(List<ImageBinder> items,Context context,WishlistCallback listener,FragmentManager manager,TextView countText){
        this.items=items;
        this.context=context;
        this.listener=listener;
        this.countText=countText;
    }

    /**
     * Host callbacks: open a variant, report a removal with its product name and the action
     * "remove", and signal that stored data changed.
     */
    public interface WishlistCallback{
        void onItemRemoved(String variantId,String productName,String action);
        void onItemOpened(String variantId,String name);
        void onUpdated();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(WishlistHolder holder,int position) {
        holder.binding.setItem(items.get(position));

        Log.d("Product varient id ",items.get(position).getVariantId());
        countText.setText(items.size() +" items");
    }

    @Override
    public WishlistHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        if (inflater==null)
            inflater = LayoutInflater.from(parent.getContext());
        WishlistItemBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.wishlistadapter_single, parent, false);
        return new WishlistHolder(binding);
    }

    public class WishlistHolder extends RecyclerView.ViewHolder {
        public final WishlistItemBaseBinding binding;
        public RelativeLayout container;
        public ImageView removeButton;

        public WishlistHolder(WishlistItemBaseBinding itemView) {
            super(itemView.getRoot());
            binding=itemView;
            // Looked up by id in the row view instead of through the binding.
            removeButton=this.itemView.findViewById(R.id.remove);
            container=binding.layout;

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // NO_WRAP expects unbroken Base64; invalid input throws
                        // IllegalArgumentException, which the catch below handles.
                        byte[] decodedBytes = Base64.decode(items.get(getAdapterPosition()).getEncodedId(), Base64.NO_WRAP);
                        String decodedString = new String(decodedBytes);
                        String productVariantId = decodedString.split("/")[4];
                        if(NetworkUtils.isConnected(Objects.requireNonNull(context))) {
                            listener.onItemOpened(productVariantId,"wishlist1");
                        }
                        else{
                            Toast.makeText(context, "Please Make Sure Internet Is Connected", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Fallback for any failure in decoding or splitting: the encoded id is
                        // passed unchanged with the tag "wishlist" instead of "wishlist1".
                        if(NetworkUtils.isConnected(Objects.requireNonNull(context))) {
                            listener.onItemOpened(items.get(getAdapterPosition()).getEncodedId(),"wishlist");
                        }
                        else{
                            Toast.makeText(context, "Please Make Sure Internet Is Connected", Toast.LENGTH_SHORT).show();
                        }
                    }




                }
            });
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap opens a new WishlistDatabase handle.
                    WishlistDatabase store = new WishlistDatabase(context);

                    // The variant id is trimmed before matching; nothing changes on screen if no
                    // stored row is deleted.
                    if(store.removeByVariantId(items.get(getAdapterPosition()).getVariantId().trim())){
                        // Both callbacks run before the entry leaves items, so getAdapterPosition
                        // still indexes the removed product.
                        listener.onUpdated();
                        listener.onItemRemoved(items.get(getAdapterPosition()).getVariantId().trim(),items.get(getAdapterPosition()).getProductName(),"remove");
                        // The list entry is dropped only after the database delete succeeds. Then
                        // the rows are refreshed and the screen reloads through onWishlistItemRemoved; context
                        // must implement CartWishlistListener.
                        items.remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());
                        // A full refresh follows the removal so every row, and the count label on
                        // rebinding, reflects the shorter list.
                        notifyDataSetChanged();
                        ((CartWishlistListener)context).onWishlistItemRemoved();
                    }

                }
            });
        }

    }

}
