package androidx.databinding;

/**
 * The binding component Android's data binding compiler generates for an app. This app's bindings
 * use no instance binding adapters, so it declares no getters; the bindings only pass it on to
 * ViewDataBinding.
 */
public interface DataBindingComponent
{
}
