package navigation.support

import kotlinx.serialization.Serializable

/**
 * The support screen's route, as the settings navigator opens it (with the page it was opened from,
 * or none). No screen of the tree registers it.
 */
@Serializable
data class SupportRoute(val referrerUrl: String?)
