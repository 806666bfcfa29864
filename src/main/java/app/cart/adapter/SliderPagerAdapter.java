/*
 * Pages through a fixed array of drawable resources, one ImageView page per entry. instantiateItem
 * inflates a page and adds it to the container. It returns the page view itself as the key, which
 * isViewFromObject matches by identity. Tapping a page reports an id and source label, chosen by
 * its position, to the listener.
 */
package app.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zendeza.app.international.R;

public class SliderPagerAdapter extends PagerAdapter {

    public Context context;
    public int[] imageResources;
    public OnSliderClickListener listener;

    public SliderPagerAdapter(Context context, int[] imageResources, OnSliderClickListener listener) {
        this.context = context;
        this.imageResources = imageResources;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imageResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = view.findViewById(R.id.img_pager_item);
        // The drawable is read from the array by position, and getCount uses the same array's
        // length, so every position has an entry.
        imageView.setImageResource(imageResources[position]);
        imageView.setOnClickListener(v -> {

            // Positions 0 to 4 each map to one id and source pair, and positions 0 and 2 share a
            // source label with different ids. Position 4 passes an empty id, and any later
            // position has no branch, so a tap on it does nothing.
            if (position == 0) {
                listener.onSliderClick("80963567675", "hp_slider_eyeglasses");
            } else if (position == 1) {
                listener.onSliderClick("84240793659", "hp_slider_JJCamp");
            } else if (position == 2) {
                listener.onSliderClick("80963928123", "hp_slider_eyeglasses");
            } else if (position == 3) {
                listener.onSliderClick("85583462459", "hp_slider_Memory_Collection");
            } else if (position == 4) {
                listener.onSliderClick("", "hp_slider_BookAppointment");
            }
        });
        container.addView(view);
        return view;
    }

    public interface OnSliderClickListener {
        void onSliderClick(String id, String source);
    }
}
