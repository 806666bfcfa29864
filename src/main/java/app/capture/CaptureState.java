package app.capture;

/**
 * Represents the state the capture flow is in.
 */
public enum CaptureState {

  /**
   * Reordering these constants changes their ordinal() and compareTo() results.
   */
  INTRO_SCREEN,

  PRE_RECORDING,

  RECORDING,

  REVIEW,

  SCALE,

  UPLOAD,

  ERROR
}
