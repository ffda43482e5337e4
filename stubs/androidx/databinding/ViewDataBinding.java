package androidx.databinding;

/**
 * Stand-in for androidx.databinding's ViewDataBinding (databinding-runtime, which no registry here serves): the
 * base of a layout's generated binding, as the mappers return it. Only the type is used so far.
 */
public abstract class ViewDataBinding {
}
