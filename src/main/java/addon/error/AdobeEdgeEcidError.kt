/*
 * An AddonError whose code the caller must supply, with no default.
 */
package addon.error

data class AdobeEdgeEcidError(override val code: String) : AddonError(code)
