/*
 * Declares the suspend call that builds the smart call-to-action label from an asset, its access
 * right, the watch-next outcome and content segments.
 */
package com.dortano.legacy.watchnow.provider

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.ui.core.compose.LabelSpec
import app.watchnext.PlaybackAction

@Instrumented
interface SmartCtaLabelProvider {

    suspend fun getSmartCTALabel(
        asset: ItemBasicDetails,
        accessRight: AssetAccessRight?,
        isWatchNextFailure: Boolean,
        smartCallToAction: PlaybackAction?,
        hasBookmarks: Boolean = false,
        contentSegments: List<String>?,
    ): LabelSpec
}
