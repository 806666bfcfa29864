/*
 * Shows filter options as single-choice tiles, each with a name, an optional Picasso image and a
 * border that marks the choice. Selection is held in three places, and each bind brings them into
 * line: selectedPosition for a tap here, a per-name flag saved through PrefsHelper.saveSortFlag
 * and read back by isChecked, and selectedNames. A tap records the position, rewrites the flags
 * and rebinds. clearSelection resets all three, and callers read the result through
 * getSelectedNames.
 */
package app.listeners.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.PrefsHelper;

import com.squareup.picasso.Picasso;

import com.zendeza.app.international.R;

import java.util.ArrayList;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {
    public Context context;
    /**
     * Row tapped since construction or the last clearSelection, or -1 for none; while it is -1,
     * each row follows its stored flag.
     */
    public int selectedPosition = -1;

    public ArrayList<FilterOption> items;
    /**
     * Selected option names. Contains checks keep out duplicates, binds add names whose flag is
     * stored true, and a tap replaces the contents with the tapped name.
     */
    public ArrayList<String> selectedNames = new ArrayList<>();

    public ShapeAdapter(Context context, ArrayList<FilterOption> items, FragmentManager fm) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Stores false for every name and resets the tap state, so the redraw takes the -1 branch of
     * onBindViewHolder, where each row follows its stored flag.
     */
    public void clearSelection() {

        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
            PrefsHelper.saveSortFlag(items.get(i).getName(), false, context);
            selectedNames.remove(items.get(i).getName());
        }
        selectedNames.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shapebyadapter, null);
        return new ShapeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShapeViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.title.setText(items.get(position).getName());
        // The code serves as the image URL; a whitespace-only code such as " " trims to length 0,
        // so no load starts.
        if (items.get(position).getCode().trim().length() > 0) {
            Picasso.with(context).load(items.get(position).getCode()).into(holder.image);
        }

        // Scans the whole list on every bind, not just this row, adding each name whose flag is
        // stored true and is not yet held.
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(isChecked(items.get(i).name)).equals("true") && !selectedNames.contains(items.get(i).getName())) {
                selectedNames.add(items.get(i).getName());
            }
        }

        // A tap makes this the only selected row. The redraw gives it seleced_border. The flags are
        // saved at once, before the rebind: false for every option, then true for this one, so
        // rows that are not redrawn keep no earlier selection.
        holder.border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the index this holder was bound to; every bind sets a fresh
                // listener, so a recycled holder's tap uses its current row.
                selectedPosition = position;
                notifyDataSetChanged();
                selectedNames.clear();
                selectedNames.add(items.get(position).getName());
                for (int i = 0; i < items.size(); i++) {
                    PrefsHelper.saveSortFlag(items.get(i).getName(), false, context);
                }
                PrefsHelper.saveSortFlag(items.get(position).getName(), true, context);

            }
        });


        // Tapped row: marked and stored true. No tap yet: mirrors its stored flag. Another row
        // tapped: plain and stored false. After tapping row 1 of 3, rows 0 and 2 get filter_border
        // and row 1 gets seleced_border.
        if (selectedPosition == position) {
            holder.border.setBackground(context.getDrawable(R.drawable.seleced_border));
            PrefsHelper.saveSortFlag(items.get(position).getName(), true, context);
        } else {

            if (selectedPosition == -1) {

                if (isChecked(items.get(position).name)) {
                    if (!selectedNames.contains(items.get(position).getName())) selectedNames.add(items.get(position).getName());
                    PrefsHelper.saveSortFlag(items.get(position).getName(), true, context);
                    holder.border.setBackground(context.getDrawable(R.drawable.seleced_border));
                } else {
                    PrefsHelper.saveSortFlag(items.get(position).getName(), false, context);
                    holder.border.setBackground(context.getDrawable(R.drawable.filter_border));
                }

            } else {
                PrefsHelper.saveSortFlag(items.get(position).getName(), false, context);
                holder.border.setBackground(context.getDrawable(R.drawable.filter_border));
            }
        }

    }


    public static class ShapeViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;
        public LinearLayout border;

        public ShapeViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_item_list_title);
            image = view.findViewById(R.id.filter_image);
            border = view.findViewById(R.id.border_layout);
        }
    }

    /**
     * Reads the flag stored under the option's name in the private sort_by1 preferences, giving
     * false when none was ever stored.
     */
    public final boolean isChecked(String name) {
        SharedPreferences pref = context.getSharedPreferences("sort_by1", Context.MODE_PRIVATE);
        return pref.getBoolean(name, false);
    }

    /**
     * Returns the live list, not a copy, so later binds, taps and clearSelection change what the
     * caller holds.
     */
    public ArrayList<String> getSelectedNames() {
        return selectedNames;
    }
}
