package roadblock

/**
 * @property portrait image for portrait orientation.
 * @property landscape image for landscape orientation.
 */
data class UpsellBackgroundImage(val portrait: String? = null, val landscape: String? = null)
