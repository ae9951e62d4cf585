package app.cta

/**
 * Represents the CTA's Action type.
 */
enum class CtaActionType(val type: String) {
    /**
     * Match on type, not the constant name: ShowcaseRail is stored as heroRails.
     */
    ActionsMenu("actionsMenu"),
    ShowcaseRail("heroRails"),
    WelraRo("playAndMyStuff"),
    SearchActions("searchActions"),
    VerticalView("verticalView"),
}
