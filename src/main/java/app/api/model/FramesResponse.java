package app.api.model;

import c.h.b.a.c.m_2;

import java.util.List;

/**
 * Response listing the frames of a capture.
 */
public class FramesResponse {

    @m_2("ditto_id")
    public String captureId;

    @m_2("frontal_frame")
    public int frontalFrame;

    @m_2("frames")
    public List<Integer> frames;

    @m_2("checksum")
    public long checksum;

    @m_2("pd")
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
        // Mirrors the field keys in JSON-like text. captureId is quoted as it is, so null prints
        // as "null" in quotes. frames prints in List.toString form.
        return "{" +
                "\"ditto_id\": \"" + captureId + "\", " +
                "\"frontal_frame\": " + frontalFrame + ", " +
                "\"frames\": " + frames + ", " +
                "\"checksum\": " + checksum + ", " +
                "\"pd\": " + pupilDistance + ""  +
                "}";
    }

}
