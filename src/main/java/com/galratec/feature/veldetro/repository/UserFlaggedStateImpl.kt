/*
 * Holds the flag in memory only, so every new instance starts unflagged; once set it stays true.
 */
package com.galratec.feature.veldetro.repository

internal class UserFlaggedStateImpl : UserFlaggedState {

    private var flagged = false

    override fun markFlagged() {
        flagged = true
    }

    override fun isFlagged(): Boolean = flagged
}
