/*
 * Defines a serializable route that also serves as LegacyTemplateState; every argument except
 * widgetSlug has a default, so callers must supply only the slug.
 */
package navigation.template

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.template.ui.legacy.LegacyTemplateState
import com.dortano.feature.template.ui.models.Template
import kotlinx.serialization.Serializable

@Serializable
data class LegacyTemplateRoute(
    override val deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
    override val template: Template = Template.None,
    override val requiredContentSegments: List<String>? = null,
    override val widgetSlug: String,
) : LegacyTemplateState
