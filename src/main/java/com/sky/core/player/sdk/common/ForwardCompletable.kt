package com.sky.core.player.sdk.common

/**
 * A Completable whose success and error handlers both forward to the given block.
 */
class ForwardCompletable<T, Error : Throwable>(
    block: () -> Unit,
) : Completable<T, Error>(
    { _: T -> block() },
    { _: Error -> block() },
)
