/*
 * Maps each provider role to a kotlinx Dispatchers instance; main's immediate variant skips
 * re-dispatch when already on the main thread.
 */
package com.dortano.core.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultDispatcherProvider : DispatcherProvider {
    override fun main(): CoroutineDispatcher = Dispatchers.Main.immediate
    override fun io(): CoroutineDispatcher = Dispatchers.IO
    override fun default(): CoroutineDispatcher = Dispatchers.Default
}
