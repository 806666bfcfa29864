/*
 * Builds a scrolling page holding one padded text view whose string resource comes from
 * pageText(), so a subclass changes only that method to show a different text in the same layout.
 */
package com.zendeza.app.international.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

/** The faq page: its text. */
public class FaqFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView page = new ScrollView(requireContext());
        TextView text = new TextView(requireContext());
        // Sixteen density-independent pixels converted to screen pixels and truncated by the cast;
        // at density 2.0 this is 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(pageText());
        page.addView(text);
        return page;
    }

    public int pageText() {
        return R.string.faq_text;
    }
}
