/*
 * Assembles the default ChannelsInput by running five segment and section use cases one after
 * another and reading the channels cap from the config. Each call is awaited before the next
 * starts, so the total time is the sum of all five. Their results go into ChannelsInput as
 * returned, nulls included.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase
import com.dortano.feature.channels.ChannelsInput
import configs.Configs

@Instrumented
public class GetDefaultChannelsInputUseCaseImpl(
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
    private val getDiscoveryContentSegmentsUseCase: GetDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsForChannelsUseCase: AccountSegmentsForChannelsUseCase,
    private val getChannelSectionForChannelsUseCase: ChannelSectionForChannelsUseCase,
    private val configs: Configs
) : DefaultChannelsInputUseCase {

    override suspend operator fun invoke(): ChannelsInput {
        val contentSegments = getContentSegmentsUseCase.execute()
        val discoveryContentSegments = getDiscoveryContentSegmentsUseCase.execute()
        val playoutContentSegments = getPlayOutContentSegmentsUseCase.execute()
        val segments = getAccountSegmentsForChannelsUseCase.execute()
        val channelsSection = getChannelSectionForChannelsUseCase.execute()
        // A cap of zero or less means no cap: 0 or -5 become null, while 25 stays 25.
        val assetsPerChannelCapLimit =
            configs.get().getChannelsConfig().assetsPerChannelCapLimit.let { amount ->
                if (amount <= 0) null else amount
            }

        return ChannelsInput(
            contentSegments = contentSegments,
            discoveryContentSegments = discoveryContentSegments,
            playOutContentSegments = playoutContentSegments,
            accountSegments = segments,
            channelSection = channelsSection,
            assetsPerChannelCapLimit = assetsPerChannelCapLimit
        )
    }
}
