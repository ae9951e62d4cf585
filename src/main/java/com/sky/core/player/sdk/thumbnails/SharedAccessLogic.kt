/*
 * Closeable contract that runs a suspending block under a key and returns its nullable result.
 */
package com.sky.core.player.sdk.thumbnails

import java.io.Closeable

internal interface SharedAccessLogic<K, V> : Closeable {

    suspend fun request(key: K, block: suspend () -> V?): V?

}
