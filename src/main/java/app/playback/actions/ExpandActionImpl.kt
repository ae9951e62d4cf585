package app.playback.actions

/**
 * Keeps whether the cast drawer menu is expanded, as its view sets it each time a menu item shows
 * (true) or the menu closes (false).
 */
class ExpandActionImpl : ExpandAction {
    private var expanded = false

    override fun invoke(params: ExpandAction.Params) {
        expanded = params.isExpanded
    }
}
