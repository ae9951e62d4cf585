package com.sky.core.player.sdk.downloads.internal

/**
 * The default implementation of [DownloadHandlerProvider] (see [DownloadHandlerProviderImpl])
 * expects to find a metadata tag with key "com.sky.core.player.downloads.handler" and a value
 * that represents the name of a class that implements [DownloadHandler]. To fetch the
 * handler, a new instance of the class will be created, providing the application [Context]
 * that will be passed as the first (and only) parameter in a constructor.
 *
 * If no metadata tag is found, or it's missing the value representing the class to load
 * the [NoOpDownloadHandler] will be provided instead.
 */
internal val defaultProvider = DownloadHandlerProviderImpl()
