/*
 * Lists size filter options as tiles with a name, an optional image loaded by Picasso from the
 * option's code, and a border showing whether the option is chosen. Only one option can be chosen
 * by tapping. The tapped index in selectedPosition, per-name flags written through
 * PrefsHelper.saveSortFlag and read by isChecked, and the selectedNames list are reconciled on
 * each bind. clearSelection resets them, and getSelectedNames hands the names to callers.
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

public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.SizeViewHolder> {
    public Context context;
    /**
     * -1 means no row has been tapped since construction or the last clearSelection, and rows then
     * take their look from the stored flags.
     */
    public int selectedPosition = -1;

    public ArrayList<FilterOption> items;
    /**
     * Names currently chosen, without duplicates; binds add each name whose flag is stored true,
     * and a tap leaves only the tapped name.
     */
    public ArrayList<String> selectedNames = new ArrayList<>();

    public SizeAdapter(Context context, ArrayList<FilterOption> items, FragmentManager fm) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Marks each option unselected and stores false for its name; with selectedPosition back at
     * -1, the redraw falls to the stored-flag branch for every row.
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
    public SizeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sizebyadapter, null);
        return new SizeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SizeViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.title.setText(items.get(position).getName());
        // A blank code skips the Picasso load; trimming makes a code of only spaces count as blank
        // too.
        if (items.get(position).getCode().trim().length() > 0) {
            Picasso.with(context).load(items.get(position).getCode()).into(holder.image);
        }

        if (isChecked(items.get(position).name)) {
            holder.border.setBackground(context.getDrawable(R.drawable.seleced_border));
        }

        // Runs over every option on each bind, so selectedNames picks up stored-true names even
        // for rows not yet on screen.
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(isChecked(items.get(i).name)).equals("true") && !selectedNames.contains(items.get(i).getName())) {
                selectedNames.add(items.get(i).getName());
            }
        }


        holder.border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap makes this the only selected row, and the only one stored as true, also
                // when other rows are not redrawn.
                selectedPosition = position;
                notifyDataSetChanged();
                for (int i = 0; i < items.size(); i++) {
                    // Writes one flag per option: true only where the index matches. Tapping
                    // position 2 of 4 stores false, false, true, false.
                    PrefsHelper.saveSortFlag(items.get(i).getName(), i == position, context);
                }
                selectedNames.clear();
                selectedNames.add(items.get(position).getName());
            }
        });


        // Each of the three branches sets the final background and stores the flag: true for the
        // tapped row, the existing flag while nothing is tapped, and false for rows other than the
        // tapped one.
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


    /**
     * Keeps the title, image and border views looked up once when the row is inflated, so each
     * bind reuses them.
     */
    public static class SizeViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;
        public LinearLayout border;

        public SizeViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.txt_item_list_title);
            image = view.findViewById(R.id.filter_image);
            border = view.findViewById(R.id.border_layout);

        }
    }

    /**
     * Looks up the boolean stored under this name in the private sort_by1 preferences; a name with
     * no stored value reads as false.
     */
    public final boolean isChecked(String name) {
        SharedPreferences pref = context.getSharedPreferences("sort_by1", Context.MODE_PRIVATE);
        return pref.getBoolean(name, false);
    }

    /**
     * Gives out the adapter's own list, so its contents keep changing with later binds and taps.
     */
    public ArrayList<String> getSelectedNames() {
        return selectedNames;
    }
}
