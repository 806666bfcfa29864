package app.binding.model;

public class ConfigItem {
    public boolean enabled;
    public boolean required;
    public String key;
    public String value;

    /**
     * Order is key, required, enabled, value. Both flags are booleans, so swapping them still
     * compiles.
     */
    public ConfigItem(String key, boolean required, boolean enabled, String value) {
        this.key = key;
        this.value = value;
        this.required = required;
        this.enabled = enabled;
    }
}
