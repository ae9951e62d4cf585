/*
 * Gives every ConfigFeature implementation the fixed name "Config"; isEnabled stays abstract.
 */
package app.features3

interface ConfigFeature : Feature {
    override val name: String
        get() = "Config"
}
