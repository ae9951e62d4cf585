package com.comcast.helio.subscription

/**
 * An event that carries a failure; [exception] is the cause that subscribers report or act on.
 */
open class ErrorEvent(val exception: Exception) : Event() {
    val cause: Exception get() = exception

    override fun toString(): String = "${javaClass.simpleName}(exception=$exception)"
}
