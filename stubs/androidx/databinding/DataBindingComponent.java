// Stand-in for androidx.databinding's runtime, which no registry serves: the component that a real
// build generates for the app's binding adapters. This app defines none, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
