/*
 * Ranks a call-to-action as the primary or a secondary action.
 */
package collections.cta

enum class CtaPriority {
    Primary,
    Secondary
}
