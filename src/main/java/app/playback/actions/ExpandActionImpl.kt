package app.playback.actions

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps whether the cast drawer menu is expanded, as its view sets it each time a menu item shows
 * (true) or the menu closes (false).
 */
class ExpandActionImpl : ExpandAction {
    private val expanded = MutableStateFlow(false)

    val isExpanded: StateFlow<Boolean>
        get() = expanded

    override fun invoke(params: ExpandAction.Params) {
        expanded.value = params.isExpanded
    }
}
