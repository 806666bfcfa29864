package app.camera;

/** Listens for picture capture callbacks. */
public interface PictureSavedListener {
    /** Notifies that a picture is saved. */
    void onPictureSaved();
}
