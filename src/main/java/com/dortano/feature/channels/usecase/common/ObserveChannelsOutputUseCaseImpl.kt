/*
 * Builds a stream of channel results for one section. Each time the user's details emit a
 * segmentation, a ChannelsInput is built from it plus default values and the repository is
 * queried. The output is then wrapped as a Result, filtered by section and deduplicated. A new
 * segmentation cancels the previous repository observation because of flatMapLatest. Nothing runs
 * until the returned flow is collected.
 */
package com.dortano.feature.channels.usecase.common

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.channels.ChannelsInput
import com.dortano.feature.channels.ChannelsOutput
import com.dortano.feature.channels.repository.ChannelsRepository
import com.dortano.feature.channels.repository.FilterSectionNavigation
import com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import common.result.Result

@Instrumented
internal class ObserveChannelsOutputUseCaseImpl(
    private val channelsRepository: ChannelsRepository,
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
    private val filterSectionNavigation: FilterSectionNavigation,
    private val getDefaultChannelsInputUseCase: DefaultChannelsInputUseCase
) : ObserveChannelsOutputUseCase {

    override fun invoke(sectionNavigation: String): Flow<Result<ChannelsOutput, Throwable>> {
        // Builds the channels input from the user's segmentation, completed with the default input values
        val channelsInputs = observeUserDetailsUseCase()
            .mapNotNull { it?.segmentation }
            .map {
                // Content segment names are upper-cased; for example, a segment named news becomes
                // NEWS.
                val userSegmentation = it.content.map { segment -> segment.name.uppercase() }
                // Discovery is null both when it is absent and when it is empty, so an empty list
                // never reaches the input.
                val userDiscovery =
                    it.discovery?.map { segment -> segment.name }?.takeIf { list -> list.isNotEmpty() }
                // Defaults are fetched again on every segmentation emission rather than once.
                val defaultChannelsInput = getDefaultChannelsInputUseCase()
                ChannelsInput(
                    playOutContentSegments = defaultChannelsInput.playOutContentSegments,
                    contentSegments = userSegmentation,
                    discoveryContentSegments = userDiscovery,
                    accountSegments = defaultChannelsInput.accountSegments,
                    channelSection = defaultChannelsInput.channelSection,
                    assetsPerChannelCapLimit = defaultChannelsInput.assetsPerChannelCapLimit
                )
            }.flatMapLatest {
                channelsRepository.observeChannels(it)
            }
        // Filtering by section happens after the Result wrapping, and distinctUntilChanged then
        // drops consecutive equal results.
        return applySectionNavigation(
            output = channelsInputs.toResult(),
            sectionNavigation = sectionNavigation
        ).distinctUntilChanged()
    }

    /**
     * Only delegates to the injected filter, passing the section key unchanged.
     */
    private fun applySectionNavigation(
        output: Flow<Result<ChannelsOutput, Throwable>>,
        sectionNavigation: String
    ) = filterSectionNavigation(
        flow = output,
        sectionNavigation = sectionNavigation
    )
}
