package com.dortano.configuration

import kotlinx.coroutines.flow.Flow

/**
 * Gives the flow that keeps the app's configuration synchronised: collecting it fetches and
 * stores configuration updates for as long as the collection lasts.
 */
fun interface ConfigProvider {
    operator fun invoke(): Flow<*>
}
