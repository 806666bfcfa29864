package com.zendeza.app.international.fragment;

import com.zendeza.app.international.BaseFragment;

// SHELL: placeholder so the navigator compiles; its issue writes the screen.
public class GoldFragment extends BaseFragment {
}
