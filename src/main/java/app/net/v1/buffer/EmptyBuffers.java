/*
 * Each call returns a new heap ByteBuffer with zero capacity.
 */
package app.net.v1.buffer;

import java.nio.ByteBuffer;

public class EmptyBuffers {

    public static ByteBuffer empty() {
        return ByteBuffer.allocate(0);
    }
}
