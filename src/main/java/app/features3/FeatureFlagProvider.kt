/*
 * Gives every FeatureFlagProvider implementation the fixed name "DevTools"; isEnabled is left to
 * implementers.
 */
package app.features3

interface FeatureFlagProvider : Feature {
    override val name: String
        get() = "DevTools"
}
