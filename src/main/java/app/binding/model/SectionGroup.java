/*
 * Pairs a header string with a list of SectionEntry items.
 */
package app.binding.model;

import java.util.ArrayList;

public class SectionGroup {
    public String header;
    public ArrayList<SectionEntry> items;

    public ArrayList<SectionEntry> getItems() {
        return this.items;
    }

    public String getHeader() {
        return this.header;
    }

    /**
     * title becomes header, and the list is kept by reference, so later changes to it show through
     * getItems.
     */
    public SectionGroup(String title, String desc, ArrayList<SectionEntry> items) {
        this.header = title;
        this.items = items;
    }
}
