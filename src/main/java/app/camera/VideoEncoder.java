/*
 * Encodes frames rendered onto an input Surface as H.264 and muxes them into an MPEG-4 file. The
 * constructor configures and starts the codec and creates the muxer. The caller draws into
 * getInputSurface and calls drainEncoder repeatedly, finishing with drainEncoder(true) and then
 * release. The muxer track is added and the muxer started only when the codec first reports its
 * output format. release stops the muxer only if samples were written, which also means it had
 * been started.
 */
package app.camera;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class VideoEncoder
{
    private final MediaCodec.BufferInfo bufferInfo;
    private MediaCodec codec;
    private MediaMuxer muxer;
    private Surface inputSurface;
    private int trackIndex;
    private boolean muxerStarted;
    private int writtenSamples;

    public VideoEncoder(String outputPath, int width, int height, int bitrate, int fps)
        throws IOException
    {
        super();
        this.bufferInfo = new MediaCodec.BufferInfo();

        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        // COLOR_FormatSurface makes the codec take its input from a Surface instead of byte
        // buffers. The I-frame interval is given in seconds, so one key frame comes every second.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        this.codec = MediaCodec.createEncoderByType("video/avc");
        this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be created between configure and start, which this order
        // follows.
        this.inputSurface = this.codec.createInputSurface();
        this.codec.start();

        this.muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // A zero orientation hint writes no rotation into the file.
        this.muxer.setOrientationHint(0);
        this.muxerStarted = false;
        this.writtenSamples = 0;
    }

    public Surface getInputSurface()
    {
        return this.inputSurface;
    }

    public void release()
    {
        if (this.codec != null) {
            this.codec.stop();
            this.codec.release();
            this.codec = null;
        }
        if (this.muxer != null) {
            // Samples are written only after the muxer has started, so a positive count guarantees
            // that stop is called on a started muxer.
            if (this.writtenSamples > 0) {
                this.muxer.stop();
            }
            this.muxer.release();
            this.muxer = null;
        }
    }

    public void drainEncoder(boolean endOfStream)
    {
        ByteBuffer[] buffers;
        int result;
        ByteBuffer buffer;

        if (endOfStream) {
            // After end-of-input is signalled on the surface, the loop below keeps polling until
            // the end-of-stream buffer appears.
            this.codec.signalEndOfInputStream();
        }

        buffers = this.codec.getOutputBuffers();
        while (true) {
            // Each dequeue waits up to 10000 microseconds, which is 10 ms.
            result = this.codec.dequeueOutputBuffer(this.bufferInfo, 10000L);
            // Try again later: stop when draining normally, keep waiting when finishing.
            if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (endOfStream) {
                    continue;
                }
                break;
            } else if (result == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // Indexes into the old array are invalid after this signal, so the array is
                // fetched again.
                buffers = this.codec.getOutputBuffers();
            } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track can be added only from the format the codec reports here. The muxer
                // cannot take a second format once it has started, so a second change throws.
                if (!this.muxerStarted) {
                    MediaFormat outputFormat = this.codec.getOutputFormat();
                    Log.d("DITTO.Encoder", "encoder output format changed: " + outputFormat);

                    this.trackIndex = this.muxer.addTrack(outputFormat);
                    this.muxer.start();
                    this.muxerStarted = true;
                } else {
                    throw new RuntimeException("format changed twice");
                }
            } else if (result < 0) {
                // Other negative codes are logged and polling continues.
                Log.w("DITTO.Encoder", "unexpected result from encoder.dequeueOutputBuffer: " + result);
            } else {
                buffer = buffers[result];
                if (buffer != null) {
                    // For H.264 the codec-config data already travels in the output format given
                    // to the muxer, so the size is zeroed to skip writing it as a sample.
                    if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        this.bufferInfo.size = 0;
                    }
                    if (this.bufferInfo.size != 0) {
                        if (this.muxerStarted) {
                            ((Buffer) buffer).position(this.bufferInfo.offset);
                            ((Buffer) buffer).limit(this.bufferInfo.offset + this.bufferInfo.size);
                            // Position and limit are narrowed first to the encoded bytes described
                            // by bufferInfo.
                            this.muxer.writeSampleData(this.trackIndex, buffer, this.bufferInfo);
                            ++this.writtenSamples;
                        } else {
                            throw new RuntimeException("muxer hasn't started");
                        }
                    }
                    // The buffer goes back to the codec whether or not it was written; false means
                    // it is not rendered to any surface.
                    this.codec.releaseOutputBuffer(result, false);
                    // The end-of-stream flag always ends the loop; when endOfStream was not
                    // requested, it is also logged.
                    if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!endOfStream) {
                            Log.w("DITTO.Encoder", "reached end of stream unexpectedly");
                        }
                        break;
                    }
                } else {
                    throw new RuntimeException("encoderOutputBuffer " + result + " was null");
                }
            }
        }
    }
}
