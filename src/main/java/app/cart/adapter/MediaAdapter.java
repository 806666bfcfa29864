/*
 * Binds each LensOption in items to a data-bound row and shows that item's media when the row is
 * tapped. onCreateViewHolder inflates the row, and the holder keeps the row's icon as thumbnail.
 * onBindViewHolder hands the item to the binding and hides the thumbnail only for a blank url. It
 * then sets a tap handler that opens a transparent, cancelable dialog. In that dialog a url ending
 * in mp4 plays in the VideoView, and any other non-blank url loads into the ImageView through
 * Picasso.
 */
package app.cart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.LensOption;
import app.databinding2.InfoItemBaseBinding;

import com.zendeza.app.international.R;
import com.mklimek.frameviedoview.VideoViewImpl;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {


    public ArrayList<LensOption> items;
    public Context context;
    public LayoutInflater inflater;

    /**
     * The list reference itself is kept, so getItemCount and binding read whatever the caller's
     * list holds at that moment; fragmentManager is accepted but not stored.
     */
    public MediaAdapter(Context context, ArrayList<LensOption> items, FragmentManager fragmentManager) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {
        holder.binding.setItem(items.get(position));

        // A null url keeps the thumbnail visible; only a non-null url that is empty after
        // trimming, such as "  ", hides it.
        if (items.get(position).getUrl() != null && items.get(position).getUrl().trim().length() == 0)
            holder.thumbnail.setVisibility(View.GONE);
        else holder.thumbnail.setVisibility(View.VISIBLE);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context, R.style.TransparentCompat);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.antiinfo_dialog);
                final ImageView image = dialog.findViewById(R.id.c_image);
                ImageView cancel = dialog.findViewById(R.id.close);
                final VideoView videoView = (VideoViewImpl) dialog.findViewById(R.id.info_video);
                // For a null or blank url neither view's visibility is changed, so the dialog
                // opens with the visibility the layout gives them.
                String url = items.get(position).getUrl();
                if (url != null && url.trim().length() > 0) {
                    // The extension is the text after the last dot, e.g. "a/clip.mp4" gives "mp4";
                    // with no dot lastIndexOf returns -1, so the whole url is compared. The match
                    // is case-sensitive, so "MP4" goes to Picasso.
                    String extension = url.substring(url.lastIndexOf('.') + 1);
                    if (extension.equals("mp4")) {
                        videoView.setVisibility(View.VISIBLE);
                        image.setVisibility(View.GONE);
                        videoView.setVideoURI(Uri.parse(items.get(position).getUrl()));
                        videoView.start();
                    } else {
                        videoView.setVisibility(View.GONE);
                        image.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(items.get(position).getUrl()).into(image);
                    }
                }
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // requireNonNull throws a NullPointerException if the dialog has no window; the
                // background is made fully transparent before show().
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        InfoItemBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.powerdynamic_layout, parent, false);
        return new MediaViewHolder(binding);

    }


    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public InfoItemBaseBinding binding;
        public ImageView thumbnail;

        public MediaViewHolder(InfoItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // thumbnail is the binding's ivIcon view, kept so onBindViewHolder can set its
            // visibility and click handler.
            this.thumbnail = binding.ivIcon;
        }
    }
}
