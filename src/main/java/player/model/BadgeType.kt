/*
 * Declares three fixed badge values; ordinals follow declaration order.
 */
package player.model

enum class BadgeType {
    Splat,
    Fresh,
    CertifiedFresh
}
