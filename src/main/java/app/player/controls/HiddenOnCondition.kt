package app.player.controls

/**
 * Each value lines up with one HudState flag in ViewVisibilityController.shouldHideOn. Always is
 * filtered out separately.
 */
enum class HiddenOnCondition {
    Ad,
    Loading,
    Always, // never show the view
    ControlsUi,
    Seeking,
    SpatialUi,
}
