package app.cart;

/**
 * Link handler: onSuccess gets an internal link or collection id, onError an external URL and
 * onCancel stands for the FAQ entry.
 */
public interface ActionListener {
    void onSuccess(String link);

    void onCancel();

    void onError(String link);
}
