/*
 * Three routes a tapped link can take; the caller picks the route by the kind of link.
 */
package app.cart;

/**
 * Link handler: an internal link or collection id, the FAQ entry, or an external URL.
 */
public interface ActionListener {
    void onInternalLinkClick(String link);

    void onFaqClick();

    void onExternalUrlClick(String link);
}
