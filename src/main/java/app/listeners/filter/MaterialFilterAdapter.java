/*
 * RecyclerView adapter for material filter options, shown as text-only rows, with the same
 * single-choice tap handling as the color list. The choice is kept in selectedPosition and
 * selectedItems and written per option name through saveSortFlag; isStoredChecked reads flags from
 * the "sort_by1" preferences. Unlike the color list, every bind scans all options and collects
 * each stored-true name, so selectedItems can hold names of rows not yet drawn. A tap rewrites
 * every flag and rebinds all rows, and clearSelection returns to the untapped state.
 */
package app.listeners.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import static app.home.PrefsHelper.saveSortFlag;

import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaterialFilterAdapter extends RecyclerView.Adapter<MaterialFilterAdapter.MaterialViewHolder> {

    /**
     * -1 until the first tap or after clearSelection; while -1, rows take their look from the
     * stored flags.
     */
    private int selectedPosition = -1;
    ArrayList<FilterOption> items;
    /**
     * Before any tap this may hold several stored-true names; a tap cuts it down to the tapped
     * one.
     */
    ArrayList<String> selectedItems = new ArrayList<>();
    Context context;

    public MaterialFilterAdapter(Context context, ArrayList<FilterOption> items, FragmentManager fm) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MaterialViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout borderLayout;

        public MaterialViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_item_list_title);
            borderLayout = itemView.findViewById(R.id.border_layout);
        }
    }



    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the row layout's layout_ attributes are not applied
        // relative to the list.
        View listItem = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.materialbyadapter, null);
        return new MaterialViewHolder(listItem);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final MaterialViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {

            // A name equal to TR90 after trimming is shown as given, since formatTitle would turn
            // it into Tr90; a null name goes to formatTitle, and its exception lands in the catch
            // below.
            if (items.get(position).getName() != null && items.get(position).getName().trim().equals("TR90")) {
                holder.titleView.setText(items.get(position).getName());
            } else {
                String replace = formatTitle((items.get(position).getName()));
                holder.titleView.setText(replace);
            }
        } catch (Exception ex) {
            holder.titleView.setText(items.get(position).getName());
        }
        if(isStoredChecked(items.get(position).name)){
            holder.borderLayout.setBackground(context.getDrawable(R.drawable.seleced_border));
        }

        // Scans the whole list on every bind and adds each option whose stored flag is true and
        // that is not listed yet.
        for(int i=0;i<items.size();i++) {
            if(String.valueOf(isStoredChecked(items.get(i).name)).equals("true") && !selectedItems.contains(items.get(i).getName())) {
                selectedItems.add(items.get(i).getName());
            }

        }

        // Clicking an item makes it the only selected one
        holder.borderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index captured at bind time marks the tapped row for the following rebind.
                selectedPosition = position;

                    notifyDataSetChanged();

                // Only this option stays stored as true, also when other rows are not redrawn.
                for(int i=0;i<items.size();i++){
                    saveSortFlag( items.get(i).getName(),i==position,context);
                }
                // Reset so that only the tapped name remains, matching the flags just written.
                selectedItems.clear();


                    selectedItems.add(items.get(position).getName());

            }
        });
        // Example with three rows and a tap on row 0: row 0 takes this branch, and rows 1 and 2
        // take the last branch, getting flag false and the plain border.
        if(selectedPosition==position){
            holder.borderLayout.setBackground(context.getDrawable(R.drawable.seleced_border));
            saveSortFlag( items.get(position).getName(),true,context);
        }else if(selectedPosition==-1){
            if(isStoredChecked(items.get(position).name)){
                if(!selectedItems.contains(items.get(position).getName())) selectedItems.add(items.get(position).getName());
                saveSortFlag( items.get(position).getName(),true,context);
                holder.borderLayout.setBackground(context.getDrawable(R.drawable.seleced_border));
            }else{
                saveSortFlag( items.get(position).getName(),false,context);
                holder.borderLayout.setBackground(context.getDrawable(R.drawable.filter_border));
            }
        }else{

            saveSortFlag( items.get(position).getName(),false,context);
            holder.borderLayout.setBackground(context.getDrawable(R.drawable.filter_border));
        }

    }
        /**
         * Writes false for every option, empties selectedItems and resets selectedPosition to -1,
         * so the rebind draws every row with the plain border.
         */
        public void clearSelection() {
        for(int i=0;i<items.size();i++){
            items.get(i).setSelected(false);
            saveSortFlag( items.get(i).getName(),false,context);
            selectedItems.remove(items.get(i).getName());
        }
            selectedItems.clear();
        selectedPosition=-1;
            notifyDataSetChanged();
        }

    /**
     * Returns the live list rather than a copy, so later taps change what the caller sees.
     */
    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    // Capitalizes the first letter of each run of letters and lowercases the rest
    public String formatTitle(String title) {
        // Example: "GREY acetate" becomes "Grey Acetate"; characters that are not ASCII letters
        // are copied through unchanged.
        StringBuffer result = new StringBuffer();
        Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(title);
        while (matcher.find()) {
            matcher.appendReplacement(result, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }
        return matcher.appendTail(result).toString();
    }
    /**
     * Missing names read as false, so options never stored start unselected.
     */
    private boolean isStoredChecked( String key){
        // get the preferences
        SharedPreferences preferences = context.getSharedPreferences("sort_by1",Context.MODE_PRIVATE);
        // get the boolean value
        return preferences.getBoolean(key,false);
    }

}
