package com.sky.core.player.sdk.sessionController.solvaria

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.util.Capabilities
import app.playout.PlayoutResponse
import app.playout.SsaiSession
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

@Instrumented
internal object SolvaRiaResolverFactory {

    fun createResolver(
        playoutResponse: PlayoutResponse,
        capabilities: Capabilities,
        di: DI,
    ): SolvaRiaResolver {
        // The legacy resolver is chosen only when the response has no SSAI info (its session is
        // not an SSAI-modified one).
        val useLegacyResolver = playoutResponse.session !is SsaiSession.SSAIModified
        // The concrete resolver comes from the DI bindings for this argument type; a missing
        // binding fails here at runtime.
        return di.direct.instance(
            arg = SolvaRiaResolverArgs(
                useLegacyResolver = useLegacyResolver,
                capabilities = capabilities,
            )
        )
    }
}

/** [SolvaRiaResolverFactory.createResolver] under the name the prefetch module calls. */
internal fun createSolvaRiaResolver(playoutResponse: PlayoutResponse, capabilities: Capabilities, di: DI): SolvaRiaResolver =
    SolvaRiaResolverFactory.createResolver(playoutResponse, capabilities, di)
