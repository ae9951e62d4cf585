package addon.error

/**
 * Base type for errors occurring on addons.
 */
sealed class AddonError(open val code: String, open var addonName: String? = null, var message: String? = null)
