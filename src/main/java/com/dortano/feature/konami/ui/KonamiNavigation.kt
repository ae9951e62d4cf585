/*
 * Navigation intents the Konami screen can request; the only one is going back.
 */
package com.dortano.feature.konami.ui

import com.dortano.ui.arch.NavigationIntent

sealed class KonamiNavigation : NavigationIntent {
    data object NavigateBack : KonamiNavigation()
}
