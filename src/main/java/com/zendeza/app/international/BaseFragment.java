/*
 * Gives each screen direct access to its host: onAttach fills the shared fields from the
 * MainActivity it is attached to, so the fields are null before attachment.
 */
package com.zendeza.app.international;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import app.cart.StateListener;
import app.home.FragmentNavigator;
import app.image.FragmentImageLoaderProvider;

/**
 * Base of the app's screens: the host activity, its navigator, its busy indicator (stateListener)
 * and the binding component that loads images through this fragment (bindingComponent).
 */
public abstract class BaseFragment extends Fragment {
    public MainActivity activity;
    public FragmentNavigator navigator;
    public StateListener stateListener;
    public DataBindingComponent bindingComponent;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (MainActivity) context;
        navigator = activity.navigator;
        stateListener = activity;
        // A new binding component on every attach, built around this fragment.
        bindingComponent = new FragmentImageLoaderProvider(this);
    }
}
