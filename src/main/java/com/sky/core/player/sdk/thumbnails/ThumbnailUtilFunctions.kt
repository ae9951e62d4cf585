/*
 * Builds the OkHttp client for thumbnail downloads, which tags network events with the thumbnails
 * subsystem and runs calls on the given coroutine dispatcher's threads.
 */
@file:JvmName("ThumbnailUtilKt")

package com.sky.core.player.sdk.thumbnails

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

/**
 * checkNotNull throws IllegalStateException if no listener factory comes back for this subsystem.
 */
internal fun createOkHttpClient(defaultDispatcher: CoroutineDispatcher) =
    OkHttpClient.Builder()
        .eventListenerFactory(checkNotNull(cvsdkOkHttpEventListenerFactory(SUBSYSTEM_THUMBNAILS)))
        .dispatcher(Dispatcher(defaultDispatcher.asExecutor().asExecutorService()))
        .build()
