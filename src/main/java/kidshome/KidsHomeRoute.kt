package kidshome

import kotlinx.serialization.Serializable

/**
 * The kids home screen, the start of the kids browse container's graph; the container opens it
 * again aimed at a rail (targetRailLinkId).
 */
@Serializable
data class KidsHomeRoute(
    val targetRailLinkId: String? = null,
)
