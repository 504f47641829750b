// Stand-in for throw helpers of androidx.core's notification code (ThrowHelper).
package clipboard;

import java.util.Iterator;

public final class ThrowHelper {
    // the error for a notification element (action, person) the app never builds
    public static RuntimeException unsupportedElement(Iterator iterator) {
        return new IllegalStateException("Unsupported notification element: " + iterator.next());
    }

    public static void failWith(String message, Object value) {
        throw new IllegalArgumentException(message + value);
    }

    // reached only with an invisible notification action, which the app never builds
    public static void fail() {
        throw new IllegalStateException("Unsupported invisible notification action");
    }
}
