package app.binding.model;

public class SelectableItem {
    public Boolean selected;
    public String subtitle;
    public String title;

    /**
     * selected is a Boolean and may be null, so callers unboxing isSelected() must check it first.
     */
    public SelectableItem(String title, String subtitle, Boolean selected) {
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
    }

    public Boolean isSelected() {
        return this.selected;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
