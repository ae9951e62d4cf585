package viewmodel.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.t1_2
import hilt.hiltViewModelFactory

/**
 * Builds a Hilt view model factory that delegates to the owner's default factory,
 * or returns null when the owner has no default factory.
 */
@Composable
fun t1_2.createHiltViewModelFactory(): ViewModelProvider.Factory? =
    if (this is HasDefaultViewModelProviderFactory) {
        // Reads the context from composition, so this must run inside a composable.
        hiltViewModelFactory(
            LocalContext.current,
            defaultViewModelProviderFactory,
        )
    } else {
        // Callers receive null when the owner supplies no default factory to delegate to.
        null
    }
