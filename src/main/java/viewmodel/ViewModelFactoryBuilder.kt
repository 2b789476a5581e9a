/*
 * Gathers initializers in the order added and turns them into a ViewModelFactory, where a later
 * one for the same class wins.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {
    private val initializers = mutableListOf<Initializer<*>>()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: ((CreationExtras) -> T)) {
        initializers.add(Initializer(clazz.java, initializer))
    }

    fun build(): ViewModelProvider.Factory {
        // The array is a new one, so initializers added after build do not reach the returned
        // factory.
        return ViewModelFactory(*initializers.toTypedArray())
    }
}
