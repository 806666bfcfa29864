/*
 * Holds a name and a boolean enabled flag, both public and set in the constructor.
 */
package app.binding.model;

public class ToggleState {
    public boolean enabled;
    public String name;

    public ToggleState(String name, boolean enabled, boolean baseSelected) {
        this.name = name;
        this.enabled = enabled;
    }
}
