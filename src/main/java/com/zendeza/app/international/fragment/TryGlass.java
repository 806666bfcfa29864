/*
 * Shows an animated image and a card that opens the start screen for a product. onCreate reads the
 * product type and id from the fragment arguments, and onCreateView binds the image and card
 * views. onActivityCreated runs after both, then loads the animation and wires the card's click to
 * navigation and analytics.
 */
package com.zendeza.app.international.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.home.AppsFlyerTracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

public class TryGlass extends BaseFragment {

    /**
     * Both stay empty strings when the fragment has no arguments; if arguments exist but lack a
     * key, getString sets the field to null.
     */
    public String productId = "";
    public String productType="";
    public ImageView katreenaImage;
    public CardView getStartCard;

    public FirebaseAnalytics analytics;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        // The GIF is decoded from a drawable resource, with its source data cached on disk.
        Glide.with(this).asGif().load(R.drawable.katrinaditto).diskCacheStrategy(DiskCacheStrategy.DATA).into(katreenaImage);

        getStartCard.setOnClickListener((view)-> {

            // Navigation runs before the Firebase and AppsFlyer events are logged, and both events
            // use the same name.
            navigator.showStart(productType, productId);

            Bundle bundle = new Bundle();
            bundle.putString("btn_getstarted", "clicked btn getstarted");
            analytics.logEvent("btn_getstarted", bundle);

            AppsFlyerTracker.trackCustomEvent(getActivity(), "btn_getstarted", "clicked btn getstarted");
        });

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productType = getArguments().getString("product_type");
            productId = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tryglass, container, false);
        katreenaImage = rootView.findViewById(R.id.katreena);
        getStartCard = rootView.findViewById(R.id.get_start);

        return rootView;
    }
}
