/*
 * Holds a title and body pair; the fields are public and mutable, so the getters return whatever
 * was last assigned.
 */
package app.binding.model;

/**
 * A title and body text pair.
 */
public class FrameItem {
    public String title;
    public String body;

    public FrameItem(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return this.title;
    }

    public String getBody() {
        return this.body;
    }
}
