/*
 * Where an ad sits relative to content: before, during, or after.
 */
package ads.model3

enum class AdPositionType {
    PreRoll,
    MidRoll,
    PostRoll
}
