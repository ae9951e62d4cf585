package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodelhelpers.ViewModelFactoryHelper
import viewmodelhelpers.name
import kotlin.reflect.KClass

/**
 * A factory builder which allows users to add `initializers` lambda functions
 * that return [ViewModel] instances. Within the `initializer` lambda, users can access
 * [CreationExtras] to retrieve arguments via keys.
 */
class InitializerViewModelFactoryBuilder {

    /**
     * LinkedHashMap keeps initializers in the order they were added when passed to build.
     */
    private val initializers =
        LinkedHashMap<KClass<out ViewModel>, ViewModelInitializer<*>>()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        // Each class may have only one initializer; adding a second one for the same class throws
        // IllegalArgumentException.
        require(clazz !in initializers) {
            "A `initializer` with the same `clazz` has already been added: ${clazz.name}."
        }
        initializers[clazz] = ViewModelInitializer(clazz, initializer)
    }

    fun build(): ViewModelProvider.Factory = ViewModelFactoryHelper.createFactory(initializers.values)
}
