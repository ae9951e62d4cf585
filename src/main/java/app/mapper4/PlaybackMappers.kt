package app.mapper4

import app.catalog.model.RefreshPolicy
import browse.db.entity.PageRefreshPolicyEvent
import browse.db.entity.RailRefreshPolicyEventEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.db.entity.TtlEntity
import browse.dto.PlaybackSourceRecord
import java.time.Duration

/**
 * Maps the stored event string through RefreshPolicy.RefreshEvent.fromValue; the rail and tile
 * variants below do the same for their own entity types.
 */
internal fun PageRefreshPolicyEvent.toStartEvent(
): RefreshPolicy.RefreshEvent {
    return RefreshPolicy.RefreshEvent.fromValue(event);
}

internal fun RailRefreshPolicyEventEntity.toStopEvent(
): RefreshPolicy.RefreshEvent {
    return RefreshPolicy.RefreshEvent.fromValue(event);
}

internal fun TileRefreshPolicyEventEntity.toSeekEvent(
): RefreshPolicy.RefreshEvent {
    return RefreshPolicy.RefreshEvent.fromValue(event);
}

private fun TtlEntity.toBookmark(): RefreshPolicy.Ttl {
    return RefreshPolicy.Ttl(
        duration = duration,
        type = RefreshPolicy.Ttl.Type.fromValue(type)
    );
}

/**
 * The events and downtime period come from the caller rather than this entity; only the TTL is
 * read from the entity, and a null TTL stays null.
 */
internal fun RefreshPolicyEntity.toSession(
    events: List<RefreshPolicy.RefreshEvent>,
    downtimePeriod: Duration?
): RefreshPolicy {
    return RefreshPolicy(
        events = events,
        downtimePeriod = downtimePeriod,
        ttl = ttl?.toBookmark()
    );
}

/**
 * Keeps downtimePeriod and copies the TTL's duration and type into a TtlEntity field by field; a
 * null TTL gives a null entity TTL.
 */
internal fun PlaybackSourceRecord.toSessionInfo(): RefreshPolicyEntity {
    return RefreshPolicyEntity(
        downtimePeriod,
        ttl?.let { TtlEntity(
            duration = it.duration,
            type = it.type
        ); }
    );
}
