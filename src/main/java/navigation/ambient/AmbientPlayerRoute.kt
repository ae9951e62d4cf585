package navigation.ambient

import kotlinx.serialization.Serializable

/**
 * The route of the onboarding's ambient player, opened with the profile's avatar colour. Its screen
 * is in no file, so no graph registers a destination for it.
 */
@Serializable
data class AmbientPlayerRoute(
    val ambientColor: String,
)
