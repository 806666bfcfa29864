/*
 * Reuses the faq page's scrolling layout and supplies only a different string resource through
 * pageText().
 */
package com.zendeza.app.international.fragment;

import com.zendeza.app.international.R;

/** The gold page: its text, shown as the faq page shows its own. */
public class GoldFragment extends FaqFragment {
    @Override
    public int pageText() {
        return R.string.gold_text;
    }
}
