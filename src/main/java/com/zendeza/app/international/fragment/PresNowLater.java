/*
 * Lets the user choose between entering a prescription later or now, then continue. Tapping either
 * option row swaps the two check icons and sets the isEnterLater flag. Every tap is logged to
 * Firebase Analytics and AppsFlyerTracker. The continue button reads the flag and goes, through
 * the inherited navigator, either to the cart or to prescription editing.
 */
package com.zendeza.app.international.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.databinding2.UpdateChoiceBaseBinding;
import app.home.AppsFlyerTracker;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

public class PresNowLater extends BaseFragment {

    public UpdateChoiceBaseBinding binding;
    /**
     * Starts true, so pressing continue without choosing follows the later path.
     */
    public boolean isEnterLater = true;
    public FirebaseAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.pres_now_later, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        // The listeners use the binding created in onCreateView, which runs before this method.
        binding.clLater.setOnClickListener(v -> {
            binding.ivLater.setImageResource(R.drawable.ic_verified);
            binding.ivNow.setImageResource(R.drawable.ic_verified1);
            isEnterLater = true;
            Bundle bundle = new Bundle();
            bundle.putString("pres_enterlater", "clicked pres enterlater");
            analytics.logEvent("pres_enterlater", bundle);
            AppsFlyerTracker.trackCustomEvent(getActivity(), "pres_enterlater", "clicked pres enterlater");
        });
        binding.clNow.setOnClickListener(v -> {
            binding.ivLater.setImageResource(R.drawable.ic_verified1);
            binding.ivNow.setImageResource(R.drawable.ic_verified);
            isEnterLater = false;
            Bundle bundle = new Bundle();
            bundle.putString("pres_enternow", "clicked pres enternow");
            analytics.logEvent("pres_enternow", bundle);
            AppsFlyerTracker.trackCustomEvent(getActivity(), "pres_enternow", "clicked pres enternow");
        });
        binding.btnContinue.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("pres_continue", "clicked pres continue");
            analytics.logEvent("pres_continue", bundle);
            AppsFlyerTracker.trackCustomEvent(getActivity(), "pres_continue", "clicked pres continue");
            if (isEnterLater)
                continueLater();
            else continueNow();
        });
    }

    /**
     * Opens the cart after a 500 ms delay, posted on a Handler tied to the current thread's
     * Looper.
     */
    public final void continueLater() {
        new Handler().postDelayed(() ->
                        navigator.showCart(false, "", "")
                , 500);
    }

    /**
     * Opens prescription editing at once with an empty string and no order list.
     */
    public final void continueNow() {
        navigator.showEditPrescription("", null);
    }
}
