/*
 * Builds a named Kodein module that gives the player engine a shared captioning manager, a shared
 * prefetch bitrate selector, and a new time-ordered event queue on each request.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.view.accessibility.CaptioningManager
import com.sky.core.player.sdk.playerEngine.playerBase.PrefetchBitrateSelector
import java.util.Queue
import java.util.concurrent.PriorityBlockingQueue
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton

object PlayerEngineDiModule {

    public fun createModule(): org.kodein.di.DI.Module {
        return org.kodein.di.DI.Module(
            name = "PlayerEngineModule",
            init = { bindTypes() }
        )
    }

    private fun org.kodein.di.DI.Builder.bindTypes() {
        bind<CaptioningManager>() with singleton {
            // The context is found by its tag, and the singleton casts the service once for the
            // container's lifetime.
            val context: Context by di.instance<Context>(tag = "APPLICATION_CONTEXT")
            context.getSystemService(android.content.Context.CAPTIONING_SERVICE) as android.view.accessibility.CaptioningManager
        }

        // The factory argument is ignored, so every call returns a separate queue.
        bind<Queue<Pair<Long, Boolean>>>() with factory { _: Any ->
            // Earliest event time first
            val comparator = Comparator<Pair<Long, Boolean>> { (eventTime1, _), (eventTime2, _) ->
                eventTime1.compareTo(eventTime2)
            }

            // Capacity 4 is only the initial size. Polling yields the earliest time first, so
            // (5,true) comes before (9,false), and the Boolean never affects order.
            PriorityBlockingQueue(4, comparator)
        }

        // Every consumer shares one selector instance.
        bind<PrefetchBitrateSelector>() with singleton {
            PrefetchBitrateSelector()
        }
    }
}
