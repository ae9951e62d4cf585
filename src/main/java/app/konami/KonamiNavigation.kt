package app.konami

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.konami.ui.KonamiFragment

/**
 * Registers the Konami screen as a fragment destination for [KonamiRoute].
 */
fun NavGraphBuilder.addKonamiRoute() {
    // Route type supplies the destination's identity, with no arguments.
    fragment<KonamiFragment, KonamiRoute>()
}
