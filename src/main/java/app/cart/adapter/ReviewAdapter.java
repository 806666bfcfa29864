/*
 * Binds AvatarItem reviews to rows through data binding, sets each row's star rating from the
 * item's subtitle and tells a ReviewCallback after every bind.
 */
package app.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.AvatarItem;
import app.databinding2.RatingBaseBinding;

import com.zendeza.app.international.R;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {

    public ArrayList<AvatarItem> reviews;
    public LayoutInflater inflater;
    public ReviewCallback listener;

    public interface ReviewCallback {
        void onItemBound(int pos);
    }

    public ReviewAdapter(Context context,ArrayList<AvatarItem> reviews,ReviewCallback listener) {
        this.reviews=reviews;
        this.listener=listener;
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int i) {
        holder.binding.bindItem(reviews.get(i));
        // The subtitle must be numeric text, such as "4.5" giving four and a half stars; anything
        // else makes Float.parseFloat throw NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(reviews.get(i).getSubtitle()));
        // Called after the row is filled, with the bound position.
        listener.onItemBound(i);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // The inflater is created once from the first parent and reused for later rows.
        if (inflater==null)
            inflater = LayoutInflater.from(parent.getContext());

        RatingBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.review_singlerow, parent, false);
        return new ReviewHolder(binding);
    }

    public class ReviewHolder extends RecyclerView.ViewHolder {
        public RatingBaseBinding binding;
        public RatingBar ratingBar;
        public ReviewHolder(RatingBaseBinding itemView) {
            super(itemView.getRoot());
            // Keeps the binding so onBindViewHolder can rebind it; ratingBar is taken from the
            // binding's views.
            binding=itemView;
            ratingBar=binding.ratingBar;
        }
    }
}
