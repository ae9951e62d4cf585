package app.viewmodel

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/**
 * A class that represents one mapping in a [InitializerViewModelFactory].
 */
class ViewModelInitializer<T : ViewModel>(
    /** a Class object of a [ViewModel] */
    val clazz: KClass<T>,
    /** a factory function takes [CreationExtras] and returns a [ViewModel]. */
    val initializer: (CreationExtras) -> T,
)
