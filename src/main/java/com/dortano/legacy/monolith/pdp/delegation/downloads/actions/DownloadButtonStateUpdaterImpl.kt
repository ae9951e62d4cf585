/*
 * Maps a PdpDownloadButtonState onto a DownloadData value and stores it as the download CTA in the
 * PDP state flow, leaving every other field of PdpState and of its ctaButtonsData unchanged.
 */
package com.dortano.legacy.monolith.pdp.delegation.downloads.actions

import com.newrelic.agent.android.instrumentation.Instrumented
import app.hero.CtaButtonsData.DownloadData
import com.dortano.legacy.monolith.pdp.delegation.downloads.PdpDownloadButtonState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Implementation of [DownloadButtonStateUpdater] that updates
 * the download CTA in the PDP state.
 *
 * Converts [PdpDownloadButtonState] to [DownloadCta] for UI rendering.
 */
@Instrumented
class DownloadButtonStateUpdaterImpl : DownloadButtonStateUpdater {
    override fun update(
        downloadButtonState: PdpDownloadButtonState,
        pdpState: MutableStateFlow<PdpState>,
    ) {
        // The fields are copied one by one; title is null whenever the state carries no asset.
        val downloadCta = DownloadData(
            isEnabled = downloadButtonState.isEnabled,
            availability = downloadButtonState.availability,
            isReadyToInteract = downloadButtonState.isReadyToInteract,
            state = downloadButtonState.downloadState,
            progress = downloadButtonState.progress,
            title = downloadButtonState.asset?.itemTitle,
        )

        // update applies the lambda atomically and re-runs it if another writer changed the flow
        // meanwhile, so the nested copy always starts from the latest value and concurrent edits
        // to other fields survive.
        pdpState.update {
            it.copy(
                ctaButtonsData = it.ctaButtonsData.copy(
                    downloadCta = downloadCta,
                ),
            )
        }
    }
}
