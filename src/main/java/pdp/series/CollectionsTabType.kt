/*
 * Enumerates three collection tab kinds; ordinals follow declaration order.
 */
package pdp.series

enum class CollectionsTabType {
    EPISODES,
    EXTRAS,
    MORE_LIKE_THIS
}
