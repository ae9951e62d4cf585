/*
 * Drives a roadblock template that the user cannot leave with back. While the view is resumed,
 * execute closes the fragment if the segment check returns false, and it also blocks back presses
 * until the view leaves RESUMED. loadWidget picks a widget by priority: the clip widget when its
 * feature flag is on, else promotions offers when in-app purchases are available, else null.
 */
package com.dortano.feature.template.ui.legacy.commands

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galratec.feature.roadblock.usecase.GetRoadblockClipWidgetUseCase
import com.galratec.feature.roadblock.usecase.GetRoadblockPromotionsOffersUseCase
import com.dortano.feature.account.usecase.CheckFreshAccountSegmentNoAccessUseCase
import com.dortano.feature.billing.usecase.IsInAppPurchaseAvailableUseCase
import com.dortano.feature.template.ui.legacy.LegacyTemplateFragment
import com.dortano.feature.template.ui.models.Template
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import app.navigation.route.LegacyAlriVan

internal class NoAccessRoadblockTemplateCommand(
    private val checkFreshAccountSegmentNoAccessUseCase: CheckFreshAccountSegmentNoAccessUseCase,
    private val getRoadblockClipWidgetUseCase: GetRoadblockClipWidgetUseCase,
    private val getRoadblockPromotionsOffersUseCase: GetRoadblockPromotionsOffersUseCase,
    private val isInAppPromosEnabledUseCase: IsInAppPurchaseAvailableUseCase,
    private val featureFlags: FeatureFlags
) : TemplateCommand {

    private var job: Job? = null

    override fun execute(fragment: LegacyTemplateFragment) {
        // Drops any previous watcher, so only one check loop and one back-press callback exist at
        // a time.
        job?.cancel()
        job = fragment.lifecycleScope.launch {
            // Scoped to the view lifecycle, so the block restarts on each resume of the view and
            // is cancelled when the view pauses or is destroyed.
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (!checkFreshAccountSegmentNoAccessUseCase.execute()) {
                    // There is no return after closing, so the back-press callback below is still
                    // registered.
                    fragment.onCloseClicked()
                }
                // disables back press while this template is active
                val callback = fragment.requireActivity()
                    .onBackPressedDispatcher
                    .addCallback(
                        fragment.viewLifecycleOwner,
                        onBackPressed = ::ignoreBackPress
                    )
                // Suspends until repeatOnLifecycle cancels the block on leaving RESUMED. The
                // finally then removes the callback, so each resume adds one fresh callback and
                // callbacks never pile up.
                try {
                    awaitCancellation()
                } finally {
                    callback.remove()
                }
            }
        }
    }

    override suspend fun loadWidget(
        template: Template,
        requiredContentSegments: List<String>
    ): LegacyAlriVan? {
        return when {
            // The flag is checked first, so when it is on the clip widget wins even if in-app
            // purchases are available.
            featureFlags.isEnabled(FeatureFlag.ClipDrivenRoadblock) -> {
                getRoadblockClipWidgetUseCase.execute()
            }

            isInAppPromosEnabledUseCase.execute() -> {
                getRoadblockPromotionsOffersUseCase.execute()
            }

            else -> {
                null
            }
        }
    }

    private fun ignoreBackPress(callback: OnBackPressedCallback) {
        // empty on purpose
    }
}
