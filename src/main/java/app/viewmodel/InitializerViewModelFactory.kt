package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodelhelpers.ViewModelFactoryHelper

/**
 * A [ViewModelProvider.Factory] that creates [ViewModel] instances from the given
 * [initializers], passing them the [CreationExtras] of the request.
 *
 * @see InitializerViewModelFactoryBuilder
 */
class InitializerViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>,
) : ViewModelProvider.Factory {

    /**
     * Unchecked cast: if the helper's result does not match modelClass, the ClassCastException
     * appears at the caller rather than here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras) =
        ViewModelFactoryHelper.create(modelClass.kotlin, extras, *initializers) as VM
}
