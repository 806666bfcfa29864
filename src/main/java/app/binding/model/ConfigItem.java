package app.binding.model;

public class ConfigItem {
    public boolean expandable;
    public boolean clickable;
    public String title;
    public String link;

    /**
     * Order is title, clickable, expandable, link. Both flags are booleans, so swapping them still
     * compiles.
     */
    public ConfigItem(String title, boolean clickable, boolean expandable, String link) {
        this.title = title;
        this.link = link;
        this.clickable = clickable;
        this.expandable = expandable;
    }
}
