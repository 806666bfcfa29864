/*
 * Maps a frames listing (capture id, frontal frame, frame numbers, checksum, pupil distance) from
 * JSON keys named by @Key and renders it back as JSON-like text.
 */
package app.api.model;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * Response listing the frames of a capture.
 */
public class FramesResponse {

    @Key("ditto_id")
    public String captureId;

    @Key("frontal_frame")
    public int frontalFrame;

    @Key("frames")
    public List<Integer> frames;

    @Key("checksum")
    public long checksum;

    @Key("pd")
    public float pupilDistance;

    public String getCaptureId() {
        return captureId;
    }

    public List<Integer> getFrames() {
        return frames;
    }

    public int getFrontalFrame() {
        return frontalFrame;
    }

    @Override
    public String toString() {
        // The capture id is always put in quotes, so a null id prints as "null" in quotes, and the
        // frames list prints through List.toString, for example [1, 2, 3].
        return "{" +
                "\"ditto_id\": \"" + captureId + "\", " +
                "\"frontal_frame\": " + frontalFrame + ", " +
                "\"frames\": " + frames + ", " +
                "\"checksum\": " + checksum + ", " +
                "\"pd\": " + pupilDistance + ""  +
                "}";
    }

}
