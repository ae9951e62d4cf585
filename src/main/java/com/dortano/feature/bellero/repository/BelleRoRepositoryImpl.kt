/*
 * Both methods look up the widget key from configuration only when collected and delegate to the
 * widget store; the cache path turns failures into null, while the fetch path unwraps each result
 * with requireData.
 */
package com.dortano.feature.bellero.repository

import com.dortano.core.widget.store.WidgetStore2
import provider.Provider
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import ratings2.BelleRo
import common.result.Result
import widget.dto.BelleRoDto

class BelleRoRepositoryImpl(
    private val configs: Provider,
    belleRoWidgetStore: WidgetStore2<BelleRoDto, BelleRo>
) : BelleRoRepository {

    private val widgetStore = belleRoWidgetStore

    // The widget key is read from the configuration only when the flow is collected.
    override fun getCacheOnlyBelleRo(): Flow<BelleRo?> = flow {
        emitAll(
            widgetStore.observe(configs.get().features().belleRo().widgetKey()).map {
                when (it) {
                    is Result.Success -> it.value
                    is Result.Failure -> null
                }
            }
        )
    }

    override fun getBelleRo(strategy: FetchMode): Flow<BelleRo> = flow {
        // Each result from read goes through requireData; unlike the cache path, failures are not
        // replaced by null here.
        emitAll(
            widgetStore.read(strategy, configs.get().features().belleRo().widgetKey())
                .map { it.requireData() }
        )
    }
}
