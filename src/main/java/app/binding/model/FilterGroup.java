/*
 * Groups a filter's lens options under a title, key and code, with a count, read through getters
 * whose names differ from the fields they return.
 */
package app.binding.model;

import java.util.ArrayList;

public class FilterGroup {
    public int count;
    public String label;
    public ArrayList<LensOption> lenses;
    public String key;
    public String title;
    public String code;

    public ArrayList<LensOption> getLensOptions() {
        return this.lenses;
    }

    public String getOriginalPrice() {
        return this.label;
    }

    public int getCount() {
        return this.count;
    }

    public String getSalePrice() {
        return this.code;
    }

    public String getName() {
        return this.title;
    }

    public String getId() {
        return this.key;
    }

    /**
     * Only title, key, code, count and lenses come from their same-named arguments; label takes
     * the elegible argument, so getOriginalPrice returns that value, and getSalePrice returns
     * code.
     */
    public FilterGroup(int count, String title, String label, String eligibleRimShadow, String key, String code, String elegible, String eligiblePrority, ArrayList<LensOption> lenses) {
        this.title = title;
        this.key = key;
        this.code = code;
        this.label = elegible;
        this.count = count;
        this.lenses = lenses;
    }
}
