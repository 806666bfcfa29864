/*
 * Wraps a single string, given at construction, for binding through getValue.
 */
package app.binding.model;

public class TextHolder {
    public String value;

    public TextHolder(String name) {
        this.value = name;
    }

    public String getValue() {
        return this.value;
    }
}
