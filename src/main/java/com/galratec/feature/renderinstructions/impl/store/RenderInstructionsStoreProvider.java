/*
 * Builds the render-instructions store by passing the coroutine scope, dispatcher and mapper to
 * the module's createRenderInstructionsStore. The result goes through Providers.checkNotNull
 * before it is returned. Because createStore is static, callers need the module instance but no
 * instance of this provider.
 */
package com.galratec.feature.renderinstructions.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import app.network.di.RenderInstructionsDispatcher;
import app.browse.mapper.DtoMapper;

import inject.Factory;
import inject.Providers;

@Instrumented
public final class RenderInstructionsStoreProvider implements Factory<j_2<RenderInstructionsInput, DebugEventListener>> {
    public static j_2<RenderInstructionsInput, DebugEventListener> createStore(RenderInstructionsStoreModule instance, q0_2 coroutineScope, RenderInstructionsDispatcher dispatcher, DtoMapper mapper) {
        return Providers.checkNotNull(instance.createRenderInstructionsStore(coroutineScope, dispatcher, mapper));
    }
}
