/*
 * Supplies the screen density as a whole number to other code.
 */
package playback.thresholds

interface DensityProvider {
    val density: Int
}
