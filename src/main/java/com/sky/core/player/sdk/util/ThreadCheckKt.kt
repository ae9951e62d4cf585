package com.sky.core.player.sdk.util

import android.os.Looper
import com.sky.core.player.sdk.exception.WrongThreadException
import app.player.errors.describeRootCause
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.sync.Mutex

fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

fun requireMainThread() {
    if (!isMainThread()) {
        // Lets the thrown stack trace point at the caller that used the SDK off the main thread.
        throw WrongThreadException("WARNING! CVSDK is accessed on a wrong thread. Check the provided stacktrace for more information about offender code.")
    }
}

/**
 * isLocked and unlock are not atomic together, so another unlock can win the race; the resulting
 * IllegalStateException is swallowed. Passing the wrong owner also throws and is ignored.
 */
fun Mutex.unlockIfLocked(owner: Any? = null) {
    try {
        if (this.isLocked) {
            this.unlock(owner)
        }
    } catch (
        _: IllegalStateException,
    ) { // A failed unlock is ignored
    }
}

fun getMainExceptionHandler(): CoroutineExceptionHandler {
    return mainExceptionHandler
}

private val mainExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Exceptions whose root cause mentions "Mutex is not locked" are swallowed
        if (exception.describeRootCause().contains("Mutex is not locked")) return

        throw exception
    }
}
