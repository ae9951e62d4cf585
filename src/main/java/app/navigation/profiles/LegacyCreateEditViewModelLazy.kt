/*
 * Supplies the legacy create/edit ProfilesCreateEditViewModel as a StateProvider, scoped to the
 * create/edit nested graph so fragments in that graph share one instance. The graph's destination
 * id is found at construction, while the back stack entry and view model are fetched only on the
 * first get().
 */
package app.navigation.profiles

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.navigation.fragment.findNavController
import com.galratec.feature.profiles.ui.legacy.createedit.ProfilesCreateEditViewModel
import com.galratec.feature.profiles.ui.legacy.createedit.StateProvider
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Responsible for obtaining a reference to the viewmodel scoped to the nav graph of the
 * [LegacyCreateEditRoute] back stack entry
 */
@Instrumented
internal class LegacyCreateEditViewModelLazy(fragment: Fragment) : StateProvider {
    private val viewModelLazy: Lazy<ProfilesCreateEditViewModel>

    init {
        // Throws during construction unless LegacyCreateEditNavGraphRoute is on the current back
        // stack.
        val navGraphEntry = fragment.findNavController().getBackStackEntry<LegacyCreateEditNavGraphRoute>().destination.id
        val navGraphViewModelLazy = lazy { fragment.findNavController().getBackStackEntry(navGraphEntry) }

        viewModelLazy = fragment.createViewModelLazy(
            ProfilesCreateEditViewModel::class,
            { navGraphViewModelLazy.value.viewModelStore },
            { navGraphViewModelLazy.value.defaultViewModelCreationExtras },
            {
                val factory = fragment.requireActivity()
                // The Hilt factory is built from the activity and delegates to the graph entry's
                // default factory.
                HiltViewModelFactory(factory, navGraphViewModelLazy.value.defaultViewModelProviderFactory)
            }
        )
    }

    private val viewModel: ProfilesCreateEditViewModel
        get() = viewModelLazy.value

    override fun get(): ProfilesCreateEditViewModel = viewModel
}
