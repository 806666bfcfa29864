/*
 * Callback that receives a single Face when faces are detected.
 */
package app.camera;

public interface FaceListener
{
    void onFacesDetected(Face faceInterested);
}
