/*
 * Turns a flow of subscriber counts into a visibility flow. Any positive count emits true at once,
 * while a count of zero emits false only after the next frame and the main-looper messages already
 * queued at that point have run. Because transformLatest cancels the wait when a new count
 * arrives, a count that drops to zero and then rises again before then never emits false.
 */
package com.dortano.ui.arch

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

@Instrumented
public object AndroidScreenVisibilityTransformer : ScreenVisibilityTransformer {

    /**
     * The main-thread Handler is created on first use, which happens inside a frame callback.
     */
    private val handlerLazy = lazy { createMainHandler() }
    private val handler: Handler get() = handlerLazy.value

    private fun createMainHandler() = Handler(Looper.getMainLooper())

    override fun transformVisibility(subscriptionCount: Flow<Int>): Flow<Boolean> =
        subscriptionCount.transformLatest { subCount ->
            if (subCount > 0) emit(true)
            else {
                // Wait for the frame
                awaitFrame()
                emit(false)
            }
        }

    private suspend fun awaitFrame() =
        suspendCancellableCoroutine<Unit> { cont ->
            val callback = object : Choreographer.FrameCallback {
                override fun doFrame(frameTimeNanos: Long) {
                    // Runs first once the current frame message has been handled
                    handler.postAtFrontOfQueue(object : Runnable {
                        override fun run() {
                            // Resumes only after the messages already queued on the main looper
                            handler.post {
                                if (!cont.isCompleted) cont.resume(Unit)
                            }
                        }
                    })
                }
            }

            Choreographer.getInstance().postFrameCallback(callback)

            // Removing the frame callback on cancellation stops a cancelled wait from scheduling
            // any posts, and a post that is already queued does nothing because of the isCompleted
            // check.
            cont.invokeOnCancellation {
                Choreographer.getInstance().removeFrameCallback(callback)
            }
        }
}
