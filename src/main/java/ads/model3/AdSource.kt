/*
 * The three ad sources an AdOrigin can name.
 */
package ads.model3

enum class AdSource {
    RalneTix,
    VAM,
    Freewheel
}
