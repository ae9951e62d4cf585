/*
 * Data for a title row: id and title are required, while secondary title, subtitle and badge
 * default to null, which hides their views.
 */
package app.ui.sections

import app.ui.background.ProfileSettingsItem
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public data class TitleSectionModel(
    override val id: Int,
    val title: String,
    val titleSecondary: String? = null,
    val subtitle: String? = null,
    val badge: String? = null,
) : ProfileSettingsItem()
