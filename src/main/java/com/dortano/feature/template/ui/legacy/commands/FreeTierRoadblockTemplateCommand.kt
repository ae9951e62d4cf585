/*
 * Drives a template's behaviour for a fragment. execute watches the fragment while it is resumed
 * and closes it whenever the account flag use case returns false. loadWidget supplies the
 * free-tier roadblock widget only when in-app purchases are available, and getParams exposes the
 * commerce tier. The job field keeps only the latest watcher alive across repeated execute calls.
 */
package com.dortano.feature.template.ui.legacy.commands

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galratec.feature.roadblock.usecase.GetFreeTierRoadblockWidgetUseCase
import com.dortano.feature.account.usecase.IsAccountFlagUseCase
import com.dortano.feature.billing.usecase.IsInAppPurchaseAvailableUseCase
import com.dortano.feature.template.ui.legacy.LegacyTemplateFragment
import com.dortano.feature.template.ui.models.Template
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.navigation.route.LegacyAlriVan
import roadblockinfo.GetFreeTierRoadblockInformationUseCase

internal class FreeTierRoadblockTemplateCommand(
    private val getFreeTierRoadblockInformationUseCase: GetFreeTierRoadblockInformationUseCase,
    private val isAccountFreeUseCase: IsAccountFlagUseCase,
    private val getFreeTierRoadblockWidgetUseCase: GetFreeTierRoadblockWidgetUseCase,
    private val isInAppPromosEnabledUseCase: IsInAppPurchaseAvailableUseCase
) : TemplateCommand {

    private var job: Job? = null

    override fun execute(fragment: LegacyTemplateFragment) {
        // Cancels the watcher from an earlier execute, so calling execute twice does not leave two
        // loops that can close the fragment.
        job?.cancel()
        job = fragment.lifecycleScope.launch {
            // The block reruns on every resume and is cancelled when the fragment's own lifecycle
            // drops below RESUMED, so the flag is rechecked each time the user returns.
            fragment.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (!isAccountFreeUseCase.execute()) {
                    fragment.onCloseClicked()
                }
            }
        }
    }

    override suspend fun loadWidget(
        template: Template,
        requiredContentSegments: List<String>
    ): LegacyAlriVan? {
        // With in-app purchases unavailable no widget is loaded and null is returned.
        return if (isInAppPromosEnabledUseCase.execute()) {
            getFreeTierRoadblockWidgetUseCase.execute()
        } else {
            null
        }
    }

    override fun getParams(): Map<String, String>? {
        // Null when the information or its commerceTier is null; otherwise a single-entry map,
        // e.g. tier T gives {commerceTier=T}.
        return getFreeTierRoadblockInformationUseCase()?.commerceTier?.let { commerceTier ->
            mapOf("commerceTier" to commerceTier)
        }
    }
}
