package playback

/**
 * Why playback is suppressed while the player would play, under the name the stall checkers
 * import it by: the engine's own reason ([com.comcast.helio.subscription.PlaybackSuppressionReason]).
 */
typealias PlaybackSuppressionReason = com.comcast.helio.subscription.PlaybackSuppressionReason
