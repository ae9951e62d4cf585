/*
 * Gives every AbFeature implementation the fixed name "AB"; isEnabled stays abstract.
 */
package app.features3

interface AbFeature : Feature {
    override val name: String
        get() = "AB"
}
