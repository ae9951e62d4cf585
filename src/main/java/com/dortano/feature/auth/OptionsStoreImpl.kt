/*
 * Keeps the latest SignUpOptions in memory and exposes them as a flow. That flow emits null until
 * save is first called.
 */
package com.dortano.feature.auth

import auth.model.SignUpOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.store.SignInOptionsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

@Instrumented
class OptionsStoreImpl : SignInOptionsStore {
    /**
     * As a StateFlow, it hands collectors only the newest value and skips a save that equals the
     * current value.
     */
    private val optionsState = MutableStateFlow<SignUpOptions?>(null)
    override val options: Flow<SignUpOptions?> = optionsState

    override fun save(options: SignUpOptions) {
        optionsState.value = options
    }
}
