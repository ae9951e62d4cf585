package com.sky.core.player.sdk.downloads

/**
 * Log message for downgrade migration causing deletion of all downloads.
 */
object DowngradeMigrationMessage : () -> String {
    /**
     * Fixed text with no parameters, so a single object instance serves every caller.
     */
    override fun invoke(): String = "Downgrade migration detected. Deleting all downloads."

    /**
     * Get the log message.
     *
     * @return The log message.
     */
    fun getLogMessage(): String = invoke()
}
