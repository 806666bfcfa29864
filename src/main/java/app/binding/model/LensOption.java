/*
 * Holds one lens feature line and its URL, which the constructor stores unchecked. Being
 * Serializable, it can be written with Java serialization, for example into an Intent extra.
 */
package app.binding.model;

import java.io.Serializable;

/**
 * One feature line of a lens package, with an optional info image or video URL.
 */
public class LensOption implements Serializable {
    public String text;
    public String url;

    public LensOption(String text, String url) {
        this.text = text;
        this.url = url;
    }

    public String getText() {
        return this.text;
    }

    public String getUrl() {
        return this.url;
    }
}
