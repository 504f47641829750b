// Stand-in for androidx.lifecycle's ViewModelStoreOwner: something that keeps view models (the base activity).
package androidx.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
