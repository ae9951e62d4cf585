/*
 * Supplies the warning text logged before a full clear of pending downloads.
 */
package com.sky.core.player.sdk.downloads

internal val DeleteLogMessage: () -> String =
    { "Requested deletion of all downloads references." }
