/*
 * Creates a ViewModel by finding the initializer whose class equals the requested one exactly and
 * calling it with the given extras.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private vararg val initializers: Initializer<*>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var vm: ViewModel? = null
        // the last initializer registered for the class wins
        initializers.forEach { initializer ->
            if (initializer.modelClass == modelClass) {
                // Every matching initializer runs: with two for the same class, both are called
                // and only the second result is returned.
                vm = initializer.initializer(extras)
            }
        }
        if (vm != null) {
            return vm as T
        }
        else {
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        }
    }
}
