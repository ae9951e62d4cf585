package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

/**
 * Observes a value for the persona with the given obfuscated id.
 */
@Instrumented
interface ObservePersonaBrowseUseCase {
    /**
     * @param personaObfuscatedId Target persona's obfuscated id.
     */
    fun observe(personaObfuscatedId: String): Flow<TokenResult.Value>
}
