/*
 * Names where an ad break falls: pre-roll, mid-roll or post-roll.
 */
package ads.model2

enum class AdBreakPositionType {
    PreRoll, MidRoll, PostRoll
}
