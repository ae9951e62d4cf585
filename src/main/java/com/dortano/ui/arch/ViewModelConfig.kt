/*
 * Holds shared settings for BaseViewModel, which reads mainContext on each launch call that gets
 * no context and reads the other two once, when it builds its StateHost.
 */
package com.dortano.ui.arch

import kotlinx.coroutines.Dispatchers
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object ViewModelConfig {
    /** Defaults to [Dispatchers.Main] */
    val mainContext = AtomicReference<CoroutineContext>(Dispatchers.Main)

    /** Defaults to [EmptyCoroutineContext] */
    val defaultContext = AtomicReference<CoroutineContext>(EmptyCoroutineContext)

    /**
     * Set this before view models are created, because ones already built keep the transformer
     * they read.
     */
    val navigation = AtomicReference<ScreenVisibilityTransformer>(AndroidScreenVisibilityTransformer)
}
