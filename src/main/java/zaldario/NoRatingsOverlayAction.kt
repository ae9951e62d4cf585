package zaldario

/**
 * The content ratings' countdown reset, where no ratings overlay is shown: the built player view draws
 * none (the player's ratings handler, PlayerContentRatingHandler, which PlayerRatingAction resets,
 * reads HUD metadata of another generation and is not in the build), so there is no countdown to reset.
 */
class NoRatingsOverlayAction : ContentRatingAction {
    override fun invoke() = Unit
}
