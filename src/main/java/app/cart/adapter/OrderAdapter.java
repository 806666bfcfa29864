/*
 * Lists orders as data-bound rows, each bound to its OrderDateBinder. Opening and removing go out
 * through OrderListener: a tap on the row reports the order at the holder's current adapter
 * position as opened, and a tap on the delete area reports it as removed. The adapter never
 * changes items itself, so whoever handles removal must update the list and notify the adapter.
 */
package app.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.AbstractOrderItemBinding;
import app.binding.model.OrderDateBinder;

import androidx.databinding.DataBindingUtil;

import com.zendeza.app.international.R;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    public ArrayList<OrderDateBinder> items;

    public OrderListener listener;

    public LayoutInflater inflater;

    public OrderAdapter(Context context, ArrayList<OrderDateBinder> items, OrderListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // All row content comes from the layout's data binding, with no extra view work here.
        holder.binding.setData(items.get(position));
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        AbstractOrderItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.order_adapter, parent, false);
        return new OrderViewHolder(binding);
    }

    /**
     * Click listeners are attached once when the holder is made. They read items by the current
     * adapter position, so a rebound or moved holder reports the order it now shows.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        public final AbstractOrderItemBinding binding;

        public LinearLayout rowLayout, deleteLayout;

        public OrderViewHolder(AbstractOrderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            rowLayout = binding.layout1;
            deleteLayout = binding.layout3;

            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOrderOpened(items.get(getAdapterPosition()));
                }
            });

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOrderRemoved(items.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OrderListener {

        void onOrderOpened(OrderDateBinder binder);

        void onOrderRemoved(OrderDateBinder binder);
    }
}
