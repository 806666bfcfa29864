/*
 * Shows each cart item's product image and price in a RecyclerView. The constructor adds a
 * view-less fragment to the given fragment manager and wraps it in FragmentImageLoaderProvider,
 * and every row's data binding is inflated with that component so images load through the
 * fragment. In onBindViewHolder the row shows a single price from either the rating or the
 * footnote, picked by the title flag. The two price layouts are shown or hidden depending on
 * whether the link and description are present.
 */
package app.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.binding.model.ProductDetails;
import app.image.FragmentImageLoaderProvider;
import app.databinding2.AbstractProductBinding;

import com.zendeza.app.international.R;

import java.util.List;

public class CartPriceAdapter extends RecyclerView.Adapter<CartPriceAdapter.PriceViewHolder> {

    public List<ProductDetails> items;
    public Context context;
    public LayoutInflater inflater;

    /**
     * This component is passed to every DataBindingUtil.inflate call, so all rows share the one
     * fragment-backed loader.
     */
    public DataBindingComponent imageComponent;

    /**
     * The rows bind their image through a fragment's image loader: a view-less fragment is added to
     * the given manager to hold it.
     */
    public CartPriceAdapter(List<ProductDetails> items, Context context, FragmentManager childFragmentManager) {
        this.items = items;
        this.context = context;
        Fragment imageHost = new Fragment();
        // commitNow runs the add right away, so the fragment is attached before the provider wraps
        // it and before any row is bound.
        childFragmentManager.beginTransaction().add(imageHost, "price_images").commitNow();
        this.imageComponent = new FragmentImageLoaderProvider(imageHost);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PriceViewHolder priceViewHolder, int i) {
        priceViewHolder.binding.setItem(items.get(i));
        // The null check on link short-circuits, so a null link hides this row before the
        // description is read. A recycled row shows it again for an item that has both.
        if (items.get(i).getLink() == null || items.get(i).getDescription().trim().length() == 0) {
            priceViewHolder.originalPriceLayout.setVisibility(View.GONE);
        } else {
            priceViewHolder.originalPriceLayout.setVisibility(View.VISIBLE);
        }
        // The discount layout shows only when the link is non-null and not blank after trimming.
        if (items.get(i).getLink() == null || items.get(i).getLink().trim().length() == 0) {
            priceViewHolder.discountPriceLayout.setVisibility(View.GONE);
        } else {
            priceViewHolder.discountPriceLayout.setVisibility(View.VISIBLE);
        }
        // A title of exactly "true" shows the rating as the price, truncated to a whole number, so
        // 59.9 appears as "$ 59".
        if (items.get(i).getTitle().equals("true")) {
            int offer = (int) items.get(i).getRating().doubleValue();
            priceViewHolder.priceText.setText("$ " + offer);
        } else {
            // Otherwise the footnote is parsed and truncated, so "120.75" appears as "$ 120". A
            // non-numeric footnote throws here.
            int op = (int) Double.parseDouble(items.get(i).getFootnote());
            priceViewHolder.priceText.setText("$ " + op);
            Log.e("orignalPricing",""+items.get(i).getFootnote());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }

        AbstractProductBinding abstractProductBinding = DataBindingUtil.inflate(inflater, R.layout.addtocart_adapter2, viewGroup, false, imageComponent);
        return new PriceViewHolder(abstractProductBinding);
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {

        public final AbstractProductBinding binding;
        public LinearLayout originalPriceLayout, discountPriceLayout;
        public TextView priceText;

        @SuppressLint("SetTextI18n")
        public PriceViewHolder(AbstractProductBinding abstractProductBinding) {
            super(abstractProductBinding.getRoot());
            this.binding = abstractProductBinding;
            // The layout views are taken from the binding once, so binding them again does not
            // repeat the lookup.
            originalPriceLayout = binding.layout1;
            discountPriceLayout = binding.layout2;
            priceText = binding.title;
        }

    }
}
