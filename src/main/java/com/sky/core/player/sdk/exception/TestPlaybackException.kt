/*
 * Exception type that keeps its message in msg and passes it to the base message.
 */
package com.sky.core.player.sdk.exception

internal class TestPlaybackException(val msg: String): Exception(msg) {}
