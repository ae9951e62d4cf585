/*
 * Contract for a one-way flag: it can be set and queried, not reset.
 */
package com.galratec.feature.veldetro.repository

interface UserFlaggedState {
    fun markFlagged()

    fun isFlagged(): Boolean
}
