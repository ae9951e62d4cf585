package navigation.template

import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.Serializable

/**
 * The template screen's route as the authentication journey's intent names it: only the deeplink
 * navigation it is opened with.
 */
@Serializable
data class TemplateRoute(
    val deeplinkNavigation: DeeplinkNavigation,
)
