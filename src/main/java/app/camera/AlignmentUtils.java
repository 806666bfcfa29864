/*
 * Reports whether a size is not an exact multiple of an alignment.
 */
package app.camera;

/** Checks of size alignment required by video encoders. */
public final class AlignmentUtils {

    public static boolean isUnaligned(int value, int alignment) {
        // For example, 1080 % 16 is 8, so 1080 is unaligned to 16. An alignment of zero throws
        // ArithmeticException.
        return value % alignment != 0;
    }
}
