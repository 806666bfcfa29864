package app.orientation;

/**
 * Implemented by the caller of OrientationManager; passing null there turns off every report.
 */
public interface OrientationCallback {

    /**
     * Called with -1 for an unknown or unchanged orientation, 0 for portrait and 1 for landscape.
     */
    void onOrientation(int type);
}
