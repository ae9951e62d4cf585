/*
 * Decides whether the actions menu tooltip should show: only when the stored dismissed flag is not
 * set and the ActionsMenuTooltip feature flag is enabled.
 */
package com.dortano.feature.browse.usecase

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.firstOrNull

@Instrumented
class GetShouldShowActionsMenuTooltipUseCaseImpl(
    private val dataStore: DataStore<Preferences>,
    private val featureFlags: FeatureFlags,
) : BooleanUseCase {
    override suspend operator fun invoke(): Boolean {
        // Reads one preferences snapshot; if none arrives, prefs is null and the tooltip counts as
        // not dismissed.
        val prefs = dataStore.data.firstOrNull()
        val tooltipDismissed = prefs?.get(actionsMenuTooltipDismissedKey) ?: false
        // When the tooltip was dismissed, the feature flag is never checked.
        return !tooltipDismissed && featureFlags.isEnabled(FeatureFlag.ActionsMenuTooltip)
    }
}
