package app.camera;

/** The stage of the capture process. */
public enum CaptureStage {
    /** No stage specific processing. */
    None,
    /** Processing frames to detect exposure conditions. */
    Exposition,
    /** Processing frames to detect face alignment (correct distance from camera). */
    FaceAlignment,
    /** Processing frames to save a scale image. */
    PictureCapture
}
