/*
 * Data for a page title row: the id required by ProfileSettingsItem plus non-null title and
 * subtitle texts.
 */
package app.ui.sections

import app.ui.background.ProfileSettingsItem
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public data class PageTitleSectionModel(
    override val id: Int,
    val title: String,
    val subtitle: String,
) : ProfileSettingsItem()
