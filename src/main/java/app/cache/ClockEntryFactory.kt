/*
 * Creates cache metadata whose absolute expiry time is read from the injected clock.
 */
package app.cache

import app.sharing.UserVeldeTroState
import backend.dto.BehaviourDto
import java.time.Clock
import java.time.Instant

class ClockEntryFactory(private val clock: Clock) : EntryFactory {
    override fun create(
        behaviour: BehaviourDto?,
        timeToLive: Long,
    ): UserVeldeTroState.UserVeldeTroMetadata {
        // expiryTime is the current epoch second plus timeToLive, e.g. 1000 + 60 = 1060. A null
        // behaviour leaves the other fields null.
        return UserVeldeTroState.UserVeldeTroMetadata(
            reason = behaviour?.reason,
            type = behaviour?.type,
            expiryTime = Instant.now(clock).epochSecond + timeToLive,
            slug = behaviour?.slug,
        )
    }
}
