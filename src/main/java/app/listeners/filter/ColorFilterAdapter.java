/*
 * RecyclerView adapter that shows color filter options as rows with a title and a tinted swatch,
 * and lets the user pick one of them. The choice is held in memory in selectedPosition and
 * selectedItems, and per option name as boolean flags written through saveSortFlag;
 * isStoredChecked reads such flags from the "sort_by1" preferences. A tap sets selectedPosition,
 * rewrites the flag of every option and rebinds all rows. onBindViewHolder then draws each row's
 * border from selectedPosition, or from the stored flag while selectedPosition is still -1.
 * clearSelection returns to that -1 state, and getSelectedItems hands the chosen names to the
 * caller.
 */
package app.listeners.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import static app.home.PrefsHelper.saveSortFlag;

import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorFilterAdapter extends RecyclerView.Adapter<ColorFilterAdapter.ColorViewHolder> {

    /**
     * Index of the row tapped last; -1 means no tap since creation or since the last
     * clearSelection, and then rows follow their stored flags instead.
     */
    private int selectedPosition = -1;
    /**
     * The list passed by the caller is kept, not copied, so adapter positions index straight into
     * it.
     */
    ArrayList<FilterOption> items;
    /**
     * After a tap this holds exactly the tapped name; before any tap, binding adds each
     * stored-true name of the rows it draws.
     */
    ArrayList<String> selectedItems = new ArrayList<>();
    Context context;

    public ColorFilterAdapter(Context context, ArrayList<FilterOption> items, FragmentManager fm) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the title, swatch and border views once per inflated row, so binding only sets
     * their content.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView colorView;
        public LinearLayout borderLayout;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_item_list_title);
            colorView = itemView.findViewById(R.id.color_image);
            borderLayout = itemView.findViewById(R.id.border_layout);
        }
    }



    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item layout's own layout_ attributes are not resolved
        // against the RecyclerView parent.
        View listItem = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.colorbyadapter, null);
        return new ColorViewHolder(listItem);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ColorViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Formatting is tried first; if it throws, the raw name is shown instead.
        try {
            String replace = formatTitle((items.get(position).getName()));
            holder.titleView.setText(replace);
        } catch (Exception ex) {
            holder.titleView.setText(items.get(position).getName());
        }

        // Reset to visible first because a recycled holder may still be hidden from an earlier row
        // whose name matched no color.
        holder.colorView.setVisibility(View.VISIBLE);

        // Names match ignoring case, so "Golden" gets the gold tint; METAL and GUNMETAL share the
        // grey tint, ORANGE uses button_color, and any name not listed hides the swatch.
        if (items.get(position).getName().equalsIgnoreCase("BLACK")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.black));
        }
        else if (items.get(position).getName().equalsIgnoreCase("GOLDEN")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.gold));
        }
        else if (items.get(position).getName().equalsIgnoreCase("METAL")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.grey));
        }
        else if (items.get(position).getName().equalsIgnoreCase("RED")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.red));
        }else if(items.get(position).getName().equalsIgnoreCase("BLUE")) {
            holder.colorView.setBackgroundTintList(ColorStateList.valueOf(Color.BLUE));
        }else if(items.get(position).getName().equalsIgnoreCase("GREEN")) {
            holder.colorView.setBackgroundTintList(ColorStateList.valueOf(Color.GREEN));
        }else if(items.get(position).getName().equalsIgnoreCase("YELLOW")) {
            holder.colorView.setBackgroundTintList(ColorStateList.valueOf(Color.YELLOW));
        }else if(items.get(position).getName().equalsIgnoreCase("SILVER")) {
            holder.colorView.setBackgroundTintList(ColorStateList.valueOf(Color.LTGRAY));
        } else if(items.get(position).getName().equalsIgnoreCase("BROWN")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.brown));
        }else if(items.get(position).getName().equalsIgnoreCase("GUNMETAL")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.grey));
        }else if(items.get(position).getName().equalsIgnoreCase("ORANGE")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.button_color));
        }else if(items.get(position).getName().equalsIgnoreCase("PINK")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.pink));
        }else if(items.get(position).getName().equalsIgnoreCase("GREY")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.view));
        }
        else if(items.get(position).getName().equalsIgnoreCase("PURPLE")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.purple));
        }
        else if(items.get(position).getName().equalsIgnoreCase("TORTOISE")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.tortoise));
        }
        else if(items.get(position).getName().equalsIgnoreCase("VIOLET")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.violet));
        }
        else if(items.get(position).getName().equalsIgnoreCase("MAROON")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.maroon));
        }else if(items.get(position).getName().equalsIgnoreCase("MAGENTA")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.magenta));
        }else if(items.get(position).getName().equalsIgnoreCase("CREAM")) {
            holder.colorView.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.cream));
        }  else {
            holder.colorView.setVisibility(View.GONE);
        }

        // Clicking an item makes it the only selected one
        holder.borderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound; it is not looked up
                // again at click time.
                selectedPosition = position;

                    // Rebinds every row so the previously chosen row loses its border; the
                    // three-way check at the end of onBindViewHolder then applies.
                    notifyDataSetChanged();

                // Only this option stays stored as true, also when other rows are not redrawn.
                for(int i=0;i<items.size();i++){
                    saveSortFlag( items.get(i).getName(),i==position,context);
                }
                // Rebuilt to hold only the tapped name, matching the flags just written.
                selectedItems.clear();


                    selectedItems.add(items.get(position).getName());

            }
        });
        // Example with four rows and a tap on row 2: row 2 takes this branch with flag true, while
        // rows 0, 1 and 3 fall to the last branch and get flag false and the plain border.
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
         * Writes false for every option, empties selectedItems and sets selectedPosition back to
         * -1, so the rebind shows every row with the plain border.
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
     * Returns the adapter's own list rather than a copy, so later taps or clearSelection change
     * what the caller holds.
     */
    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    // Capitalizes the first letter of each run of letters and lowercases the rest
    public String formatTitle(String title) {
        // Example: "ROSE gold" becomes "Rose Gold"; only ASCII letters match, so digits and other
        // characters stay where they are, as in "TR90" becoming "Tr90".
        StringBuffer result = new StringBuffer();
        Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(title);
        while (matcher.find()) {
            matcher.appendReplacement(result, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }
        return matcher.appendTail(result).toString();
    }

    /**
     * A name that was never stored reads as false, so options start out unselected.
     */
    private boolean isStoredChecked( String key){
        // get the preferences
        SharedPreferences preferences = context.getSharedPreferences("sort_by1",Context.MODE_PRIVATE);
        // get the boolean value
        return preferences.getBoolean(key,false);
    }

}
