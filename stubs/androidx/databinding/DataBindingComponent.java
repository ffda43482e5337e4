package androidx.databinding;

/**
 * Stand-in for androidx.databinding's DataBindingComponent (databinding-runtime, which no registry here serves):
 * the holder of binding adapters handed to the mappers. The app declares no adapters, so it has no members.
 */
public interface DataBindingComponent {
}
