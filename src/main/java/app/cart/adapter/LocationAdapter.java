/*
 * Shows promo items as a single-choice radio list. Each item's own selected flag sets its radio on
 * bind. A tap on either the row or the radio clears every flag, sets the tapped item's flag,
 * reports its position to LocationSelectListener and rebinds all rows, so after a tap only the
 * tapped item is selected. The divider is hidden under the last row.
 */
package app.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.LocationItemBinding;
import app.binding.model.PromoItem;

import androidx.databinding.DataBindingUtil;

import com.zendeza.app.international.R;

import java.util.ArrayList;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {

    public LocationSelectListener listener;

    public LayoutInflater inflater;

    public ArrayList<PromoItem> items;

    public LocationAdapter(Context context, ArrayList<PromoItem> items, LocationSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, final int position) {

        // set location

        holder.binding.setOption(items.get(position));

        // set visibility of divider

        if (position == items.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

        // set checked state of radio

        holder.radioButton.setChecked(items.get(position).isSelected());
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        LocationItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.locationadapter_single, parent, false);
        return new LocationViewHolder(binding);
    }

    public interface LocationSelectListener {

        void onLocationSelected(int position);
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {

        public LocationItemBinding binding;

        public LinearLayout rowLayout;

        public View divider;

        public RadioButton radioButton;

        /**
         * Both listeners are set once per holder and repeat the same steps, and the radio's
         * handler also moves focus to the row.
         */
        public LocationViewHolder(LocationItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            divider = binding.lastView;
            radioButton = binding.radio;
            rowLayout = binding.radioLayout;

            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clear all checks

                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(false);
                    }

                    // set current item

                    items.get(getAdapterPosition()).setSelected(true);

                    // callback

                    listener.onLocationSelected(getAdapterPosition());

                    // Rebinding every row refreshes every radio, not only the old and the new one.
                    notifyDataSetChanged();
                }
            });

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clear all checks

                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(false);
                    }

                    // set current item

                    rowLayout.requestFocus();

                    items.get(getAdapterPosition()).setSelected(true);

                    // callback

                    listener.onLocationSelected(getAdapterPosition());

                    notifyDataSetChanged();
                }
            });
        }
    }
}
