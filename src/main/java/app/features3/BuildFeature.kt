/*
 * Gives every BuildFeature implementation the fixed name "Build"; isEnabled stays abstract.
 */
package app.features3

interface BuildFeature : Feature {
    override val name: String
        get() = "Build"
}
