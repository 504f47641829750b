// Stand-in for an R8-merged class (R8 name c_2) with two roles: the smart-action suggestion
// (b label, c value, d the Runnable) and androidx.lifecycle's ViewModelProvider (b the owner, m(Class)).
package androidx.activity.result;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public final class c_2 {
    public final Object b;
    public final Object c;
    public final Object d;

    public c_2(Object b, Object c, Object d, int kind) {
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public c_2(ViewModelStoreOwner owner) {
        this(owner, null, null, 0);
    }

    // The owner's instance of the class, made on first request and kept in the owner's store.
    public Object m(Class<?> modelClass) {
        ViewModelStore store = ((ViewModelStoreOwner) b).getViewModelStore();
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getName();
        Object model = store.get(key);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            store.put(key, model);
        }
        return model;
    }
}
