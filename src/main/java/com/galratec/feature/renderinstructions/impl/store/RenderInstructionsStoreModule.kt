/*
 * Builds the render-instructions store from one fetch lambda. Each input's slug and segments go
 * into a GenericInput request sent through the dispatcher. The dispatch result's value is mapped
 * by DtoMapper into a RenderInstructionsResult, and that result is converted with toStoreResponse.
 * The caller's scope is attached before build, so store work is tied to that scope.
 */
package com.galratec.feature.renderinstructions.impl.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import app.browse.mapper.DtoMapper
import app.network.di.RenderInstructionsDispatcher
import network.RenderInstructionsRequest
import org.mobilenativefoundation.store.store5.d_2
import org.mobilenativefoundation.store.store5.j_2
import org.mobilenativefoundation.store.store5.k_2
import result.map

@Instrumented
class RenderInstructionsStoreModule {
    fun provideRenderInstructionsStore(
        scope: CoroutineScope,
        renderInstructionsNetworkDataSource: RenderInstructionsDispatcher,
        dorriLorMapper: DtoMapper,
    ): j_2<RenderInstructionsInput, RenderInstructionsResult> {
        return k_2.a(
            d_2.b { input ->
                val storeValue = renderInstructionsNetworkDataSource.dispatch(
                    RenderInstructionsRequest.GenericInput(
                        configSlug = input.configSlug,
                        playoutContentSegments = input.playoutContentSegments,
                    ),
                ).map { dorriLorDto ->
                    RenderInstructionsResult(
                        widget = dorriLorMapper.map(dorriLorDto),
                    )
                }
                storeValue.toStoreResponse()
            },
        ).a(scope).build()
    }
}
