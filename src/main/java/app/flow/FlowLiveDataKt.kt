/*
 * Exposes a g_2 as LiveData by passing the result of f0() to the library asLiveData.
 */
package app.flow

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.g_2
import kotlinx.coroutines.flow.f0

/**
 * Context and timeout are forwarded unchanged.
 */
fun <T> g_2<T>.asLiveData(
  context: CoroutineContext = EmptyCoroutineContext,
  timeoutInMs: Long = 5_000,
): LiveData<T> = f0().asLiveData(context, timeoutInMs)
