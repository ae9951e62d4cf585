package com.sky.core.player.sdk.logging

import com.sky.core.player.sdk.util.PrivateCoreVideoApi

/**
 * Creates a logger tagged with [tag], or with the receiver's simple class name when no tag is given.
 */
@PrivateCoreVideoApi
fun Any.logger(tag: String? = null): CvsdkLog =
    CvsdkLog(
        tag ?: javaClass.kotlin.simpleName
        ?: throw IllegalArgumentException("This logger cannot be used in anonymous objects")
    )
