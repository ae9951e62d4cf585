/*
 * Defines the command each legacy template runs: an optional suspending widget load, optional
 * parameters, and a required execute step on the fragment.
 */
package com.dortano.feature.template.ui.legacy.commands

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.template.ui.legacy.LegacyTemplateFragment
import com.dortano.feature.template.ui.models.Template
import app.navigation.route.LegacyAlriVan

@Instrumented
internal interface TemplateCommand {
    /**
     * The default returns null, meaning no widget.
     */
    suspend fun loadWidget(
        template: Template,
        requiredContentSegments: List<String>,
    ): LegacyAlriVan? = null

    fun getParams(): Map<String, String>? = null

    fun execute(fragment: LegacyTemplateFragment)
}
