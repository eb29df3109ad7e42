/*
 * Stand-in for the data binding runtime (androidx.databinding), not served here: the component
 * handed to bindings for binding adapters. The app declares no adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
