package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

/**
 * The flatMapLatest transform used while observing binge loads: for every new value it
 * emits the combination of the presenter's two binge sources checked by [BingeLoadNewCheck].
 */
@Instrumented
internal class BingeLoadFlatMapper(
    private val presenter: VodHudPresenterImpl,
) {
    /**
     * Each call re-creates the combine with the given nextUpStart, so under flatMapLatest only the
     * newest value's check stays active.
     */
    suspend operator fun invoke(
        collector: FlowCollector<Boolean>,
        nextUpStart: Long?
    ) {
        collector.emitAll(
            combine(
                presenter.primaryBingeSource(),
                presenter.secondaryBingeSource(),
                BingeLoadNewCheck(presenter, nextUpStart)
            )
        )
    }
}
