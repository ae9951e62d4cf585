/*
 * Adapts the assisted provider factory to ImpressionSourceFactory. createSource passes each
 * DorveNiaSource to provider.create, which builds a DorveNiaPlaybackSourceProvider that resolves
 * its playback item when provide is called.
 */
package com.galratec.feature.dorvenia.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.provider.ImpressionSourceFactory
import com.dortano.player.provider.PendingImpressionSource
import javax.inject.Inject

@Instrumented
class DorveNiaPlaybackSourceCreator @Inject constructor(
    private val provider: DorveNiaPlaybackSourceProvider.Factory
) : ImpressionSourceFactory<DorveNiaSource> {

    override fun createSource(source: DorveNiaSource): PendingImpressionSource =
        provider.create(source)

}
