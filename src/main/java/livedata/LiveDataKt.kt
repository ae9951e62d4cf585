package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Exposes a channel of one-off events as LiveData: each event is received once, by whichever
 * observer collects it. The channel is collected while the LiveData is active and for
 * [timeoutInMs] after its last observer goes away (0 stops at once, e.g. across a view rebuild).
 */
fun <T> Channel<T>.toLiveData(timeoutInMs: Long = 5000L): LiveData<T> =
    receiveAsFlow().asLiveData(timeoutInMs = timeoutInMs)
