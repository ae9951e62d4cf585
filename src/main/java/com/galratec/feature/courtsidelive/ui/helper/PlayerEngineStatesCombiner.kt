// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galratec.feature.courtsidelive.ui.helper

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.TemplateType
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Flow that, once every given flow has emitted, emits a map from each view to its flow's latest
 * template type whenever any flow emits again.
 */
class PlayerEngineStatesCombiner(
    private val flows: Array<Flow<TemplateType>>,
    private val playerEngineMap: Map<ViewId, PlayerEngine>,
) : Flow<Map<ViewId, TemplateType>> {
    override suspend fun collect(collector: FlowCollector<Map<ViewId, TemplateType>>) {
        // combineInternal stores each flow's latest value in the array from arrayFactory and
        // passes that array to the transform.
        return collector.combineInternal(
            flows = flows,
            arrayFactory = CombineArrayFactory(flows),
            transform = EnginesToMapTransform(playerEngineMap)::invoke,
        )
    }
}

@Instrumented
private class CombineArrayFactory constructor(
    private val flows: Array<Flow<TemplateType>>,
) : Function0<Array<TemplateType?>> {
    /**
     * One slot per flow, each null until that flow first emits.
     */
    override fun invoke(): Array<TemplateType?> =
        arrayOfNulls<TemplateType?>(flows.size)
}

@Instrumented
private class EnginesToMapTransform(
    private val playerEngineMap: Map<ViewId, PlayerEngine>,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Map<ViewId, TemplateType>>,
        values: Array<TemplateType>,
    ) {
        // Keys are paired with values by position, so playerEngineMap.keys must match flows in
        // count and order; with keys [A, B] and values [T1, T2] the result is {A=T1, B=T2}.
        val engineToTypeMap = playerEngineMap.keys.mapIndexed { index, key ->
            key to values[index]
        }.toMap()

        collector.emit(engineToTypeMap)
    }
}
