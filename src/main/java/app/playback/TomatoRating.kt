/*
 * Enum of three rating values, with no fields or methods; ordinals follow declaration order.
 */
package app.playback

enum class TomatoRating {
    Splat,
    Fresh,
    CertifiedFresh,
}
