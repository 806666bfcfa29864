package app.binding.model;

import c.o.a.a0;

/**
 * Unlike ProductDetails.setQuantityAndNotify, neither setter here calls a(...).
 */
public class PageItem extends b.l.a_2 {
    public a0.h4 page;
    public String tag;

    public a0.h4 getPage() {
        return this.page;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public void setPage(a0.h4 page) {
        this.page = page;
    }
}
