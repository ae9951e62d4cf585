package com.galratec.feature.hba.provider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import provider.Provider

/**
 * Emits the "hbaConfig" section of the app's configuration once that configuration is available
 * (Configs.get() waits for the first one), then completes.
 */
class HbaConfigurationProviderImpl(
    private val configs: Provider,
) : HbaConfigurationProvider {

    override fun observeConfiguration(): Flow<Any> = flow {
        emit(configs.get().hbaConfig())
    }
}
