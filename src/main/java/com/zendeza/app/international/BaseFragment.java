package com.zendeza.app.international;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import app.cart.StateListener;
import app.home.FragmentNavigator;
import app.image.FragmentImageLoaderProvider;

/**
 * Base of the app's screens: the host activity, its navigator (the screens name it navigator,
 * cartTracker and CartTracker), its busy indicator (stateListener, loader) and the binding
 * component that loads images through this fragment (cartHelper).
 */
public abstract class BaseFragment extends Fragment {
    public MainActivity activity;
    public FragmentNavigator navigator;
    public FragmentNavigator cartTracker;
    public FragmentNavigator CartTracker;
    public StateListener stateListener;
    public StateListener loader;
    public DataBindingComponent cartHelper;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
        navigator = activity.navigator;
        cartTracker = navigator;
        CartTracker = navigator;
        stateListener = activity;
        loader = activity;
        cartHelper = new FragmentImageLoaderProvider(this);
    }
}
