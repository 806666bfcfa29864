/*
 * Holds a promo entry's title, subtitle, code, link and a Boolean selected flag that can be
 * changed after creation.
 */
package app.binding.model;

public class PromoItem {
    public String code;
    public String link;
    public Boolean selected = Boolean.valueOf(false);
    public String subtitle;
    public String title;

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean isSelected() {
        return this.selected;
    }

    public String getLink() {
        return this.link;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCode() {
        return this.code;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * The first argument goes into title, the second into subtitle, and layerCaption into link; a
     * null selected replaces the false default.
     */
    public PromoItem(String subtitle, String title, String code, String layerCaption, String link, Boolean selected) {
        this.title = subtitle;
        this.subtitle = title;
        this.code = code;
        this.link = layerCaption;
        this.selected = selected;
    }
}
