package app.startup3

import android.app.Application
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.dortano.core.lifecycle.app.AppLifecycleObserver
import logging.Level2
import logging.Log2
import logging.LogSink
import logging.Marker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A plain Application hosts the start-up task, so the test hands it its own log sink.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartupModuleTest {

    @Test
    fun startupTaskRunsTheBoundInitializers() {
        val context = RuntimeEnvironment.getApplication()
        val messages = mutableListOf<String?>()
        val sink = object : LogSink {
            override fun publish(markers: List<Marker>, priority: Level2, tag: String?, throwable: Throwable?, message: String?) {
                messages += message
            }
        }
        val processLifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observersBefore = processLifecycle.observerCount
        val initializers = setOf(
            StartupModule.logger { setOf(sink) },
            StartupModule.appLifecycleObserversInitializer { emptySet<AppLifecycleObserver>() },
            StartupModule.strictMode(context),
            StartupModule.mainThreadTracing(context),
        )

        StartupModule.startupTask(StartupModule.priorityComparator()) { initializers }.execute()

        // The logger initializer handed the bound sinks to Log2, and the lifecycle initializer
        // registered its composite observer with the process lifecycle.
        Log2.info(tag = "Startup") { "started" }
        assertEquals(listOf<String?>("started"), messages)
        assertEquals(observersBefore + 1, processLifecycle.observerCount)
    }
}
