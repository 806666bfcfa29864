/*
 * Observable holder of a Storefront.PageInfo and a tag string for data binding.
 */
package app.binding.model;

import androidx.databinding.BaseObservable;

import com.shopify.buy3.Storefront;

/**
 * Unlike ProductDetails.setQuantityAndNotify, neither setter here calls notifyPropertyChanged.
 */
public class PageItem extends BaseObservable {
    public Storefront.PageInfo page;
    public String tag;

    public Storefront.PageInfo getPage() {
        return this.page;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Bound views pick up a new page only when something else triggers a rebind, since nothing
     * here raises a change event.
     */
    public void setPage(Storefront.PageInfo page) {
        this.page = page;
    }
}
