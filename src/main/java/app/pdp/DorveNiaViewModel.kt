package app.pdp

import androidx.lifecycle.SavedStateHandle
import com.galratec.feature.dorvenia.ui.DorveNiaLabels
import androidx.navigation.toRoute

// Exposes the mini PDP route arguments stored in the saved state.
class DorveNiaViewModel(
    savedStateHandle: SavedStateHandle,
) : DorveNiaLabels {
    /**
     * Uses an empty map, as registerDorveNiaViewModel does; DorveNiaRoute holds only string fields.
     */
    private val route: DorveNiaRoute = savedStateHandle.toRoute(DorveNiaRoute::class, emptyMap())

    override val primaryText: String?
        get() = route.primaryText

    override val secondaryText: String?
        get() = route.secondaryText

    override val actionText: String?
        get() = route.actionText

    override val footerText: String?
        get() = route.footerText
}
