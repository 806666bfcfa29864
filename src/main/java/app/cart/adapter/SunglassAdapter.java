/*
 * Binds ThumbnailItem objects to sunglass rows through data binding, one row per list entry; each
 * row carries a tap handler that reports the item shown there.
 */
package app.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.ThumbnailItem;
import app.cart.ActionListener;
import app.databinding2.SunglassItemBinding;

import com.zendeza.app.international.R;

import java.util.ArrayList;

/**
 * Shows ThumbnailItem rows; tapping a row passes its title to listener.onInternalLinkClick.
 */
public class SunglassAdapter extends RecyclerView.Adapter<SunglassAdapter.SunglassHolder> {
    /**
     * Created lazily from the first parent view and reused.
     */
    public LayoutInflater inflater;
    public ArrayList<ThumbnailItem> items;
    public final ActionListener listener;

    /**
     * The context argument is not kept; only the list and listener are.
     */
    public SunglassAdapter(Context context, ActionListener listener, ArrayList<ThumbnailItem> items){
        this.items=items;
        this.listener=listener;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SunglassHolder holder,int position) {
        // Binding replaces the row's data on each bind, so recycled rows show the new item.
        holder.binding.setItem(items.get(position));
    }

    @Override
    public SunglassHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        if (inflater==null)
            inflater = LayoutInflater.from(parent.getContext());
        SunglassItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.sunglass_singlerow, parent, false);
        return new SunglassHolder(binding);
    }

    public class SunglassHolder extends RecyclerView.ViewHolder {
        public SunglassItemBinding binding;
        public LinearLayout container;

        public SunglassHolder(SunglassItemBinding itemView) {
            super(itemView.getRoot());
            binding=itemView;
            container=binding.rootLayout;
            // The handler is attached once per holder and looks up the item by the current adapter
            // position when tapped, so it stays correct after the row is recycled.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInternalLinkClick(items.get(getAdapterPosition()).getTitle());
                }
            });
        }
    }
}
