/*
 * Lists lens filter groups in a dialog, one row per group. Each row shows the group's name, its
 * sale price, a struck-through original price and a nested vertical list of its lens options,
 * which is handed to MediaAdapter. Choices go out through LensSelectListener: the row's select
 * button reports the group at its adapter position. When the list holds exactly one group, binding
 * itself reports that group with proceed set to true and hides the row's scroll view, so no choice
 * is asked for. The shared items list is read on every bind and every click.
 */
package app.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.LensItemBinding;
import app.binding.model.FilterGroup;
import app.binding.model.LensOption;

import androidx.databinding.DataBindingUtil;

import com.zendeza.app.international.R;

import java.util.ArrayList;

public class LensDialogAdapter extends RecyclerView.Adapter<LensDialogAdapter.LensViewHolder> {

    /**
     * Held only to be passed on to each row's MediaAdapter.
     */
    public FragmentManager fragmentManager;

    public Context context;

    public LayoutInflater inflater;

    public ArrayList<FilterGroup> items;

    /**
     * Receives the id, sale price, proceed flag and name, plus a lens type that is "blue" when the
     * name contains "Blue" and empty otherwise.
     */
    public LensSelectListener listener;

    public LensDialogAdapter(Context context, ArrayList<FilterGroup> items, FragmentManager fragmentManager, LensSelectListener listener) {
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(LensDialogAdapter.LensViewHolder holder, final int position) {
        Log.e("itemslist_number", " " + items.size());
        // With a single group there is nothing to choose, so the group is reported straight away;
        // this happens again each time that row is rebound.
        if (items.size() == 1) {
            holder.scrollView.setVisibility(View.GONE);
            String lensType = "";

            if (items.get(0).getName().contains("Blue"))
                lensType = "blue";

            listener.onLensSelected(items.get(0).getId(), items.get(0).getSalePrice(), true, items.get(0).getName(), lensType);

        } else {

            holder.scrollView.setVisibility(View.VISIBLE);

            // set name and prices

            holder.binding.setSummary(items.get(position));

            holder.titleView.setText(items.get(position).getName());
            holder.priceView.setText("$" + items.get(position).getSalePrice());

            // An original price of "0.00" after trimming means no discount, so the field is
            // blanked and the strike-through flag is cleared. The flag is set or cleared in both
            // branches because recycled views keep the paint flags from their earlier row.
            if (items.get(position).getOriginalPrice() != null && items.get(position).getOriginalPrice().trim().equals("0.00")){
                holder.originalPriceView.setText(" ");
                holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.originalPriceView.setText("$" + items.get(position).getOriginalPrice());
                holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // The match on "Blue" is case-sensitive, the same test that sets the lens type passed
            // to the listener.
            if (items.get(position).getName().contains("Blue")) {
                holder.backgroundLayout.setBackground(context.getDrawable(R.drawable.gradientblue));
                holder.titleView.setTextColor(Color.WHITE);
            } else {
                // A recycled row drops the blue styling: no background, and the title takes the
                // price's (the layout's default) colors.
                holder.backgroundLayout.setBackground(null);
                holder.titleView.setTextColor(holder.priceView.getTextColors());
            }
        }

        // A new MediaAdapter and layout manager are built on every bind from a copy of the group's
        // options, so the nested list always shows the row's current group.
        ArrayList<LensOption> lensOptions = new ArrayList<>();
        lensOptions.addAll(items.get(position).getLensOptions());
        MediaAdapter mediaAdapter = new MediaAdapter(context, lensOptions, fragmentManager);

        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        holder.lensRecycler.setLayoutManager(llm);
        holder.lensRecycler.setAdapter(mediaAdapter);

        // Scrolls back to the top so a recycled row does not keep the scroll offset of the group
        // it showed before.
        holder.scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public LensViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // The inflater is created once from the first parent's context and reused for every later
        // row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        LensItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.lensdialog_singlerow, parent, false);
        return new LensViewHolder(binding);
    }


    public interface LensSelectListener {

        void onLensSelected(String id, String salePrice, final Boolean proceed, final String name, final String type);
    }

    /**
     * Caches one row's views from its binding and wires the select button once, when the holder is
     * created. The click looks the group up by the holder's current adapter position, so it
     * follows the row if the list has moved since it was bound.
     */
    public class LensViewHolder extends RecyclerView.ViewHolder {

        public LensItemBinding binding;

        public RecyclerView lensRecycler;

        public LinearLayout backgroundLayout;

        public TextView titleView, priceView, originalPriceView;

        public ScrollView scrollView;

        public Button selectButton;

        public LensViewHolder(LensItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            backgroundLayout = binding.layout;
            lensRecycler = binding.innerPowerRecycler;
            titleView = binding.tite;
            originalPriceView = binding.cost1;
            priceView = binding.cost;
            selectButton = binding.buyNow;
            scrollView = binding.scroll;

            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Boolean proceed = true;

                    if (!items.isEmpty() && items.size() > 0) {

                        String lensType = "";

                        if (items.get(getAdapterPosition()).getName().contains("Blue"))
                            lensType = "blue";

                        listener.onLensSelected(items.get(getAdapterPosition()).getId(), items.get(getAdapterPosition()).getSalePrice(), proceed, items.get(getAdapterPosition()).getName(), lensType);
                    }
                }
            });
        }
    }
}
