package app.work2

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Provider

class DelayedWorkScheduler(
    private val workManagerProvider: Provider<WorkManager>,
) : DelayedWorkHandler {
    /**
     * Written only while holding the map lock in activate; schedule reads it under that lock too.
     */
    private var ready = false

    // Synchronized map; iterating over its views needs the map's lock.
    private val delayedWorkBuilders: MutableMap<String, WorkRequest.Builder<*, *>> =
        Collections.synchronizedMap(LinkedHashMap())

    /**
     * Enqueues all delayed work
     */
    override fun activate() {
        // Holding the lock while setting ready keeps schedule from storing a builder after the
        // drain that would then never run.
        synchronized(delayedWorkBuilders) {
            // The keys are copied because runDelayed removes entries during the loop.
            for (workName in delayedWorkBuilders.keys.toList()) {
                runDelayed(workName)
            }
            ready = true
        }
    }

    /**
     * Enqueues the work right away if [bypassExecutionDelay] is set and the handler is activated,
     * otherwise keeps it until it is run.
     */
    override fun schedule(
        delayedWorkName: String,
        delayedWorkBuilder: WorkRequest.Builder<*, *>,
        bypassExecutionDelay: Boolean,
    ) {
        // Before activation, even bypassing work is stored, and a later builder with the same name
        // replaces the earlier one.
        synchronized(delayedWorkBuilders) {
            if (bypassExecutionDelay && ready) {
                enqueueNow(delayedWorkName, delayedWorkBuilder)
            } else {
                delayedWorkBuilders[delayedWorkName] = delayedWorkBuilder
            }
        }
    }

    /**
     * Removes the delayed work and enqueues it with [WorkManager].
     */
    override fun runDelayed(delayedWorkName: String) {
        // Removing first means each held builder is enqueued at most once.
        val builder = delayedWorkBuilders.remove(delayedWorkName)
        builder?.also { enqueueNow(delayedWorkName, it) }
    }

    override fun cancelAll() {
        delayedWorkBuilders.clear()
        workManager.cancelAllWork()
    }

    /**
     * Fetched from the provider on every access.
     */
    val workManager: WorkManager get() = workManagerProvider.get()

    override fun remove(delayedWorkName: String) {
        delayedWorkBuilders.remove(delayedWorkName)
    }

    private fun enqueueNow(delayedWorkName: String, workBuilder: WorkRequest.Builder<*, *>) {
        // Blocks the calling thread until WorkManager returns the work infos.
        workManager.getWorkInfosForUniqueWork(delayedWorkName).get()
            .filter { it.state == WorkInfo.State.ENQUEUED }
            .map { it.id }
            .forEach { workId ->
                val workRequest = workBuilder.setInitialDelay(0L, TimeUnit.MILLISECONDS).setId(workId).build()
                workManager.enqueue(workRequest)
            }
    }
}
