/*
 * Callback reporting one of five exposure states, including a not-ready state.
 */
package app.camera;

public interface ExposureListener
{
    public enum ExposureState
    {
        Normal,

        Underexposed,

        Overexposed,

        UnevenLighting,

        NotReady,
    }

    void onExposure(ExposureState state);
}
