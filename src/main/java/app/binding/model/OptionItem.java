/*
 * Holds a selectable option's value, label, hint, description and two boolean flags.
 */
package app.binding.model;

public class OptionItem {
    public String label;
    public String hint;
    public String description;
    public boolean enabled;
    public boolean visible;
    public String value;

    /**
     * text goes into value; the second argument lands in enabled and the third in visible,
     * opposite to their parameter names.
     */
    public OptionItem(String text, boolean visible, boolean enabled, String label, String hint, String description) {
        this.value = text;
        this.enabled = visible;
        this.visible = enabled;
        this.label = label;
        this.hint = hint;
        this.description = description;
    }
}
