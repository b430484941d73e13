// Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding, the
// databinding-runtime library, not served): the base of the app's binding classes. mapBindings
// finds the layout's views for the binding's slots; a rebind runs executeBindings later on the
// main looper.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    protected void requestRebind() {
        // Each call posts its own task; the library coalesces requests behind a pending flag and
        // uses a Choreographer frame callback where available.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasPendingBindings()) {
                executeBindings();
            }
        });
    }

    /** Marks root as the view of this binding. */
    protected void setRootTag(View root) {
        // This replaces the view's plain tag; the library stores it under R.id.dataBinding,
        // leaving getTag() free.
        root.setTag(this);
    }

    /**
     * Returns numBindings slots: slot 0 holds root; a view tagged "binding_N" goes to slot N, and
     * a view whose id viewsWithIds maps to N goes to slot N. Included layouts are not supported.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapChildren(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapChildren(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int index = -1;
            Object tag = child.getTag();
            if (tag instanceof String && ((String) tag).startsWith("binding_")) {
                index = Integer.parseInt(((String) tag).substring("binding_".length()));
            } else if (child.getId() != View.NO_ID && viewsWithIds != null) {
                index = viewsWithIds.get(child.getId(), -1);
            }
            if (index >= 0 && index < bindings.length && bindings[index] == null) {
                bindings[index] = child;
            }
            mapChildren(child, bindings, viewsWithIds);
        }
    }

    /** The layouts a binding includes; none of this app's layouts include any. */
    protected static class IncludedLayouts {
    }
}
