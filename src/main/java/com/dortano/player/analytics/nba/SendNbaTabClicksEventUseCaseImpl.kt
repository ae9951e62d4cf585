/*
 * Reports a rail-tab selection as a playback analytics event that carries the current playback
 * state. It reads the playback position and the duration once each and maps the current session
 * item to asset group variables. It then sends an NbaTabClick tagged as a select action, with the
 * tab's rail source as the link name.
 */
package com.dortano.player.analytics.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.NextBestActionEventType
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper
import com.dortano.player.analytics.PlaybackAnalyticsEvent
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.LongUseCase
import player.session.CoreSessionItemSource
import kotlinx.coroutines.flow.first
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Instrumented
class SendNbaTabClicksEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
) : NbaTabClicksUseCase {
    override suspend operator fun invoke(params: NbaTabClicksUseCase.Params) {
        // first() suspends until the flow emits and takes only that value. Milliseconds become
        // whole seconds by truncation, so 90500 ms gives 90, and a null emission stays null.
        val currentProgressInSeconds = getPlaybackCurrentTimeUseCase.invoke().first()
            ?.toDuration(DurationUnit.MILLISECONDS)
            ?.inWholeSeconds
        val assetDurationInSeconds = getPlaybackDurationUseCase.invoke().first()
            ?.toDuration(DurationUnit.MILLISECONDS)
            ?.inWholeSeconds

        val contentRailType = params.nbaSelectedTab.toRailSource()
        // The session item is fetched when the call runs, so the variables describe whatever item
        // is current at the time of the tab click.
        val assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper
            .map(getCurrentCoreSessionItemUseCase())

        analytics.onEvent(
            PlaybackAnalyticsEvent.NbaTabClick(
                linkName = contentRailType,
                action = NextBestActionEventType.SELECT,
                assetGroupVariables = assetGroupVariables,
                currentProgressInSeconds = currentProgressInSeconds,
                assetDurationInSeconds = assetDurationInSeconds,
            ),
        )
    }
}
