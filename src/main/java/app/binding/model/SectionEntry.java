/*
 * Holds one footer link as a title and a link target, both public fields stored as given and
 * returned by the getters.
 */
package app.binding.model;

/**
 * One footer link: its title and where it leads.
 */
public class SectionEntry {
    public String title;
    public String link;

    public SectionEntry(String title, String link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLink() {
        return this.link;
    }
}
