package errors

import app.player.errors.getMessageOfType as messageOfType
import app.player.errors.isCausedBy as causedBy

// The player's error types, under the package name the engine's listeners import them by.
typealias DrmError = app.player.errors.DrmError
typealias PlayerError = app.player.errors.PlayerError
typealias PlayerWarning = app.player.errors.PlayerWarning
internal typealias WrongThreadException = com.sky.core.player.sdk.exception.WrongThreadException

/** Whether [throwable] or one of its causes is exactly of type [exception]. */
fun isCausedBy(throwable: Throwable, exception: Class<out Throwable>): Boolean = throwable.causedBy(exception)

/** The message of the first throwable in [throwable]'s cause chain of type [exception], or "". */
fun getMessageOfType(throwable: Throwable, exception: Class<out Throwable>): String = throwable.messageOfType(exception)
