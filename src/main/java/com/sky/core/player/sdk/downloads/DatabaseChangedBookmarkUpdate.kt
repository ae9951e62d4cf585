package com.sky.core.player.sdk.downloads

/**
 * Log message for database changed with bookmark update.
 *
 * @property oldContentId The old content ID
 * @property newContentId The new content ID
 * @property localId The local ID
 */
class DatabaseChangedBookmarkUpdate(
    private val oldContentId: String,
    private val newContentId: String,
    private val localId: String?
) : () -> String {

    /**
     * The message is built on each call, not stored, so callers can pass this as a lazy log
     * supplier; a null localId prints as "null".
     */
    override fun invoke(): String = "Database changed [$oldContentId, $newContentId, $localId]. Updating bookmark."

    /**
     * Get the log message.
     *
     * @return The log message.
     */
    fun getLogMessage(): String = invoke()
}
