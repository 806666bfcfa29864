/*
 * Supplies ViewPager pages that each show one image, loaded with Picasso from the value of a
 * TextHolder, one page per list entry.
 */
package app.cart.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.binding.model.TextHolder;

import com.squareup.picasso.Picasso;
import com.zendeza.app.international.R;

import java.util.ArrayList;

public class SliderAdapter extends PagerAdapter {

    public LayoutInflater inflater;
    public ArrayList<TextHolder> images;
    public Context context;

    public SliderAdapter(Context context,ArrayList<TextHolder> images) {
        this.context=context;
        this.images=images;

        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container,int position) {
        // Inflated without attaching, then added to the container at index 0 by hand, as
        // PagerAdapter requires of instantiateItem.
        View slideLayout= inflater.inflate(R.layout.slider,container,false);

        ImageView slideImageView = slideLayout.findViewById(com.stripe.android.R.id.image);

        Picasso.with(context).load(images.get(position).getValue()).into(slideImageView);

        container.addView(slideLayout,0);

        return slideLayout;
    }

    @Override
    public void destroyItem(ViewGroup container,int position,Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View)object);
    }


    @Override
    public boolean isViewFromObject(View view,Object o) {
        // A page view belongs to the key returned by instantiateItem only when they are the same
        // view.
        return view.equals(o);
    }

    @Override
    public Parcelable saveState() {
        // Returning null keeps no pager state across recreation.
        return null;
    }

    @Override
    public void restoreState(Parcelable state,ClassLoader loader) {

    }
}
