/*
 * Whether an ad plays within the stream or separately.
 */
package ads.model3

enum class AdPlacementType {
    InStream,
    Separate
}
