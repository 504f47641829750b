// Stand-in for R8 throw helpers of androidx.core's notification code (ThrowHelper).
package clipboard;

public final class ThrowHelper {
    public static void failWith(String message, Object value) {
        throw new IllegalArgumentException(message + value);
    }

    // reached only with an invisible notification action, which the app never builds
    public static void fail() {
        throw new IllegalStateException("Unsupported invisible notification action");
    }
}
