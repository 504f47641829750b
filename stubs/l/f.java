// Stand-in for androidx.collection's ArraySet (R8 name l.f), backed by the platform's android.util.ArraySet.
package l;

import android.util.ArraySet;

import java.util.AbstractSet;
import java.util.Iterator;

public final class f<E> extends AbstractSet<E> {
    private final ArraySet<E> set;

    public f(int capacity) {
        set = new ArraySet<>(capacity);
    }

    @Override
    public boolean add(E element) {
        return set.add(element);
    }

    @Override
    public Iterator<E> iterator() {
        return set.iterator();
    }

    @Override
    public int size() {
        return set.size();
    }
}
