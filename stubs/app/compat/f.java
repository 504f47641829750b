// Stand-in for an R8 throw helper (R8 name app.compat.f): the error for a notification element (action, person)
// the app never builds.
package app.compat;

import java.util.Iterator;

public final class f {
    public static RuntimeException f(Iterator iterator) {
        return new IllegalStateException("Unsupported notification element: " + iterator.next());
    }
}
