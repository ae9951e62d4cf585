/*
 * Contract for turning an optional behaviour and a time-to-live into cache metadata.
 */
package app.cache

import app.sharing.UserVeldeTroState
import backend.dto.BehaviourDto

interface EntryFactory {
    fun create(
        behaviour: BehaviourDto?,
        timeToLive: Long,
    ): UserVeldeTroState.UserVeldeTroMetadata
}
