/*
 * Reports separately whether a feature is available and whether it is enabled.
 */
package app.appinfo

interface FeatureSupport {
    val isAvailable: Boolean
    val isEnabled: Boolean
}
