/*
 * Defines a serializable route whose only argument is a deeplink navigation, exposed through
 * DeeplinkNavigationProvider.
 */
package navigation.template

import dorrilor.DeeplinkNavigationProvider
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.Serializable

@Serializable
data class BraviLorRoadblockRoute(override val deeplinkNavigation: DeeplinkNavigation) : DeeplinkNavigationProvider
