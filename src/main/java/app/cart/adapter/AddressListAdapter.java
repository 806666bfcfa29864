/*
 * Shows the saved addresses in a RecyclerView and reports user actions to one listener. Each row
 * is inflated with data binding and bound to one UserProfile from the shared list, and
 * onBindViewHolder sets the row text and the default label from that profile's fields. The edit
 * button reports the whole profile and the delete button reports only its footnote. Both look up
 * the row's adapter position at click time, so the list must match what the adapter was last
 * notified of.
 */
package app.cart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;

import app.databinding2.AddressItemBinding;
import app.binding.model.UserProfile;

import com.zendeza.app.international.R;

import java.util.ArrayList;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

    public ArrayList<UserProfile> items;
    public AddressClickListener listener;
    public LayoutInflater inflater;


    /**
     * These callbacks run from each row's click handlers. The adapter never changes the list
     * itself, so after onDeleteClicked the implementer must update the list and notify the
     * adapter.
     */
    public interface AddressClickListener{
        void onItemSelected(UserProfile item);

        void onDeleteClicked(String footnote);
    }


    public AddressListAdapter(ArrayList<UserProfile> items, AddressClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public AddressListAdapter.AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The inflater is built once from the first parent's context and reused for every later
        // row.
        if (inflater == null){
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        AddressItemBinding addressItemBinding = DataBindingUtil.inflate(inflater, R.layout.single_row_adresslist,viewGroup,false);
        return new AddressViewHolder(addressItemBinding);
    }

    @Override
    public void onBindViewHolder(AddressListAdapter.AddressViewHolder viewHolder, int i) {
        viewHolder.binding.setAddress(items.get(i));
        // Only a sku of exactly "true" shows the default label. Any other value hides it, which
        // also resets a recycled holder.
        if(items.get(i).getSku().equals("true")){
            viewHolder.defaultLabel.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.defaultLabel.setVisibility(View.GONE);
        }
        if (items.get(i).getDescription() != null && items.get(i).getDescription().trim().length() > 0 ) {
            // A description that is only "." or "," after trimming is dropped. For example, badge
            // "12 Main St" with description " , " shows just "12 Main St"; otherwise the badge and
            // the description are joined with one space.
            if(items.get(i).getDescription().trim().equals(".") || items.get(i).getDescription().trim().equals(",")){
                viewHolder.addressText.setText((items.get(i).getBadge()));
            }
            else
            viewHolder.addressText.setText((items.get(i).getBadge()+" "+items.get(i).getDescription()));
        } else {
            viewHolder.addressText.setText((items.get(i).getBadge()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        public Button deleteButton, editButton;
        public TextView addressText,defaultLabel;
        public AddressItemBinding binding;
        public AddressViewHolder(AddressItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            addressText =  this.binding.name;
            deleteButton =  this.binding.delete;
            editButton =  this.binding.edit;
            defaultLabel=this.binding.defaultLabel;

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click that arrives while the row has no known position is ignored, so the
                    // list is never indexed with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemSelected(items.get(getAdapterPosition()));
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the footnote is passed, so the listener must identify the address from
                    // that value alone. A row whose position is not known yet (after a reload,
                    // before the next layout) is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onDeleteClicked(items.get(getAdapterPosition()).getFootnote());
                }
            });
        }
    }
}
