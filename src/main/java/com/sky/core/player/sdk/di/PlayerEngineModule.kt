/*
 * Registers Kodein bindings for the player engine: one shared CaptioningManager from the
 * application context, a new priority queue of long pairs per request, and one shared
 * PrefetchBitrateSelector.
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

internal object PlayerEngineModule: Module {

    /**
     * Only the starting capacity; each PriorityBlockingQueue grows past it as entries are added.
     */
    private const val INITIAL_SEEK_QUEUE_SIZE = 4

    override fun module(): DI.Module = DI.Module(
        name = "PlayerEngineModule"
    ) {

        bind<CaptioningManager>() with singleton {
            // Needs a binding tagged APPLICATION_CONTEXT in the same container, or resolving
            // CaptioningManager fails.
            val context: Context by di.instance("APPLICATION_CONTEXT")
            context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager
        }

        // Queue entries are ordered by the first value of each pair
        bind<Queue<Pair<Long, Long>>>() with factory { _: Any ->
            PriorityBlockingQueue<Pair<Long, Long>>(INITIAL_SEEK_QUEUE_SIZE) { p1, p2 -> p1.first.compareTo(p2.first) }
        }

        // As a singleton, every injection point shares this one selector instance.
        bind<PrefetchBitrateSelector>() with singleton { PrefetchBitrateSelector() }

    }

}
