/*
 * Serializable route carrying one DeeplinkNavigation as a DeeplinkNavigationProvider; the explicit
 * SerialName fixes its serialized name apart from this package.
 */
package navigation.template

import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import dorrilor.DeeplinkNavigationProvider

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.template.BraviLorImmersiveRoute")
data class BraviLorImmersiveRoute(
    override val deeplinkNavigation: DeeplinkNavigation,
) : DeeplinkNavigationProvider
