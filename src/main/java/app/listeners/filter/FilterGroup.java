/*
 * Serializable holder pairing a filter group's name with its list of FilterOption entries;
 * getOptions returns that stored list itself, not a copy.
 */
package app.listeners.filter;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterGroup  implements Serializable {
    String name;

    public ArrayList<FilterOption> getOptions() {
        return options;
    }

    ArrayList<FilterOption>  options;
    public FilterGroup() {
    }

    public FilterGroup(String name, ArrayList<FilterOption>  filterOptions) {
        this.name = name;
        this.options = filterOptions;
    }
    public String getName(){
        return name;
    }
}
