// Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding): the
// component handed to the bindings; this app's bindings use none of its adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
