package androidx.databinding;

/**
 * Written by hand, as the data binding compiler would generate it: the runtime refers to it.
 */
public interface DataBindingComponent {
}
