/*
 * Lists lens power choices as a single-choice list whose selection lives in each SelectableItem's
 * flag. Binding shows a filled or plain icon from that flag and, for a selected item, calls
 * PowerSelectListener with its title and position. A row tap logs an event to Firebase Analytics
 * and AppsFlyerTracker, moves the selection to the tapped item and rebinds all rows, and that
 * rebind is what delivers the callback.
 */
package app.cart.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.PowerItemBaseBinding;
import app.binding.model.SelectableItem;
import app.home.AppsFlyerTracker;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendeza.app.international.R;

import java.util.ArrayList;

public class PowerAdapter extends RecyclerView.Adapter<PowerAdapter.PowerViewHolder> {

    public LayoutInflater inflater;

    public Context context;

    public ArrayList<SelectableItem> items;

    public PowerSelectListener listener;

    public FirebaseAnalytics analytics;

    public PowerAdapter(Context context, ArrayList<SelectableItem> items, FragmentManager fragmentManager, PowerSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Fetched once per adapter and reused for the event logged on each tap.
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PowerViewHolder holder, int position) {
        holder.binding.setInfoModel(items.get(position));
        // Because the listener is called from binding rather than from the click, an item selected
        // before the list first shows is reported too, and a selected row is reported again on
        // each rebind, such as after scrolling.
        if (items.get(position).isSelected()) {
            holder.binding.typeImage.setImageResource(R.drawable.ic_verified);
            listener.onPowerSelected(items.get(position).getTitle(), position);
        } else {
            holder.binding.typeImage.setImageResource(R.drawable.ic_verified1);
        }
    }

    @Override
    public PowerViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        PowerItemBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.powerdialog_singlerow, parent, false);
        return new PowerViewHolder(binding);
    }

    public interface PowerSelectListener {

        void onPowerSelected(String title, int position);
    }

    public class PowerViewHolder extends RecyclerView.ViewHolder {

        public PowerItemBaseBinding binding;

        public LinearLayout rowLayout;

        public PowerViewHolder(PowerItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            rowLayout = binding.itemlayout;

            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is compared, ignoring case, with one fixed product name; any other
                    // title is logged as the zero power event.
                    if (items.get(getAdapterPosition()).getTitle()
                            .equalsIgnoreCase("Frame with PC BLU Prescription Lenses")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pres_PCBLU", "clicked pres PCBLU");
                        analytics.logEvent("pres_PCBLU", bundle);
                        AppsFlyerTracker.trackCustomEvent(context, "pres_PCBLU", "clicked pres PCBLU");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("pres_ZeroPower", "clicked pres ZeroPower");
                        analytics.logEvent("pres_ZeroPower", bundle);
                        AppsFlyerTracker.trackCustomEvent(context, "pres_ZeroPower", "clicked pres ZeroPower");
                    }
                    // Clearing every flag before setting the tapped one keeps a single item
                    // selected.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(false);
                    }

                    // set current item

                    items.get(getAdapterPosition()).setSelected(true);

                    // Rebinds every row, which updates the icons and calls onPowerSelected for the
                    // newly selected item.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
