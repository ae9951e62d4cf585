/*
 * Runs one delayed callback per session item key on the IO dispatcher. startTimer keeps each job
 * in a concurrent map by key and cancels any pending job for that key. stopTimer and release
 * cancel and drop entries, so those callbacks never run.
 */
package com.sky.core.player.sdk.userExperience

import app.player3.SessionItemBase
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UxSessionTimer {

    val timerScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    private val tag = resolveTag(this)
    private val jobs = ConcurrentHashMap<String, Job?>()
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        CvsdkLog.d(tag) { "Unhandled exception in UxSessionTimer $throwable" }
    }
    /**
     * The SupervisorJob keeps one failing callback from cancelling the other timers, and the
     * handler only logs what they throw.
     */
    private val supervisorScope = CoroutineScope(timerScope.coroutineContext + SupervisorJob() + exceptionHandler)

    fun startTimer(item: SessionItemBase, delayMillis: Long, callback: (SessionItemBase) -> Unit) {
        jobs[item.key()]?.cancel()
        jobs[item.key()] = supervisorScope.launch {
            delay(delayMillis)
            // Removes the entry only while it still maps to this job, so a newer timer started for
            // the same key keeps its entry.
            jobs.remove(item.key(), coroutineContext[Job])
            callback(item)
        }
    }

    fun stopTimer(item: SessionItemBase) {
        jobs[item.key()]?.cancel()
        jobs.remove(item.key())
    }

    /** Cancels every pending timer; none of their callbacks run. */
    fun release() {
        jobs.values.forEach { it?.cancel() }
        jobs.clear()
    }
}
