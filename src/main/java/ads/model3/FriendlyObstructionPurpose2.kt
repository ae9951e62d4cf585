/*
 * Reason an overlay view obstructs the ad, carried by FriendlyObstructionView.
 */
package ads.model3

enum class FriendlyObstructionPurpose2 {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER
}
