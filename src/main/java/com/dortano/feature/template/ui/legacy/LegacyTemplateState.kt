/*
 * Describes the read-only text, template and deeplink navigation data that a legacy template
 * screen state exposes.
 */
package com.dortano.feature.template.ui.legacy

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.template.ui.models.Template

internal interface LegacyTemplateState {
    val labels: List<String>
    val title: String
    val template: Template
    val deeplinkNavigation: DeeplinkNavigation
}
