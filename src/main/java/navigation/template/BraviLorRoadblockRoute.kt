package navigation.template

import com.galratec.feature.template.roadblockoffers.DeeplinkNavigationProvider
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.Serializable

/**
 * DeeplinkNavigation must itself be serializable for this route to be encoded.
 */
@Serializable
data class BraviLorRoadblockRoute(override val deeplinkNavigation: DeeplinkNavigation) : DeeplinkNavigationProvider
