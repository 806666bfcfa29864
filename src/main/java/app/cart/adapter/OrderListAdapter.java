/*
 * Shows order line summaries with a computed line total in each row. Each LabelHolder is bound to
 * the summary layout. Its subtitle is then read as the quantity and its caption as the unit cost,
 * and their product is written into the label view.
 */
package app.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.BaseSummaryBinding;
import app.cart.DoneCallback;
import app.binding.model.LabelHolder;

import androidx.databinding.DataBindingUtil;

import com.zendeza.app.international.R;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderListViewHolder> {

    public LayoutInflater inflater;

    public ArrayList<LabelHolder> items;

    public OrderListAdapter(Context context, ArrayList<LabelHolder> items, FragmentManager fragmentManager) {
        this.items = items;
    }

    @Override
    public OrderListAdapter.OrderListViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());

        BaseSummaryBinding binder = DataBindingUtil.inflate(inflater, R.layout.order_adapterlist, parent, false);

        return new OrderListAdapter.OrderListViewHolder(binder);
    }

    @Override
    public void onBindViewHolder(OrderListAdapter.OrderListViewHolder holder, int i) {

        holder.binding.setSummary(items.get(i));

        // Both strings must parse as numbers, since Double.parseDouble throws
        // NumberFormatException otherwise. For example, subtitle "2" and caption "12.5" give 25.0,
        // shown as "$ 25.0" because the double is appended in its default string form, not with
        // fixed decimals.
        double quantity = Double.parseDouble(items.get(i).getSubtitle());
        double unitCost = Double.parseDouble(items.get(i).getCaption());

        double totalAmount = quantity * unitCost;
        holder.totalView.setText("$ " + totalAmount);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OrderListViewHolder extends RecyclerView.ViewHolder {

        public TextView totalView;

        public final BaseSummaryBinding binding;

        public OrderListViewHolder(BaseSummaryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            totalView = binding.label;

            // no action is needed when the summary is done
            binding.setHandler(new DoneCallback() {
                @Override
                public void onDone() {
                }
            });
        }
    }
}
