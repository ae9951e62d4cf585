package com.dortano.feature.bootstrap.usecase

import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.login.Success
import app.work2.DelayedWorkScheduler
import com.dortano.core.initializers.async.InitializerTask
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.core.work.WorkManagerInitializer
import com.dortano.feature.bootstrap.worker.PrefetchSessionHubWorker
import com.dortano.player.legacy.usecase.prefetch.PrefetchSessionLifecycleObserver
import dagger.hilt.EntryPoints
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The prefetch session hub's bootstrap task, as BootstrapModule adds it to the task set, enqueues the
// hub's worker; the worker, made by the app's worker factory (WorkerFactoriesModule over the prefetch
// chain the app component binds), registers the hub's observer with the process lifecycle and
// succeeds. Nothing sends a prefetch command for the stand-in user, so no prefetch starts.
@RunWith(RobolectricTestRunner::class)
class PrefetchSessionHubWorkerTest {

    // The executor the bootstrap gives its tasks: it runs the task (its timeout and bookkeeping are
    // not this test's part).
    private val taskExecutor = object : InitializerTaskExecutor {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T> initialize(task: InitializerTask<T>, defaultResult: T?): T = task.run()
    }

    @Test
    fun theTaskEnqueuesTheWorkerAndTheWorkerRegistersTheHub() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        val workManager = WorkManager.getInstance(app)
        val task = BootstrapModule.providePrefetchSessionHubTask(taskExecutor, workManager,
            DelayedWorkScheduler { workManager })

        assertEquals(Success, runBlocking { task.execute() })
        val work = runBlocking { workManager.getWorkInfosForUniqueWorkFlow("PrefetchSessionHubWorker").first() }
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)

        val factory = EntryPoints.get(app, WorkManagerInitializer.WorkManagerEntryPoint::class.java).workerFactory
        val executor = Executors.newSingleThreadExecutor()
        val parameters = WorkerParameters(
            work.single().id, Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor), factory,
            { _, _, _ -> done() }, { _, _, _ -> done() },
        )
        val worker = factory.createWorkerWithDefaultFallback(app, PrefetchSessionHubWorker::class.java.name, parameters)!!

        val result = worker.startWork()
        while (!result.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(ListenableWorker.Result.success(), result.get())
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap")
            .apply { isAccessible = true }
            .get(registry) as Iterable<*>
        assertTrue(observers.any { (it as Map.Entry<*, *>).key is PrefetchSessionLifecycleObserver })
    }

    private fun done() = SettableFuture.create<Void>().apply { set(null) }
}
