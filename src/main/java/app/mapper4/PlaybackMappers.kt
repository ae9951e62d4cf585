/*
 * Converts refresh-policy rows to the catalogue RefreshPolicy model and builds a
 * RefreshPolicyEntity from a playback source record. Page, rail and tile event rows each resolve
 * their value through RefreshEvent.fromValue. The caller gathers those events and passes them to
 * toSession with the cooldown, because the entity supplies only the TTL.
 */
package app.mapper4

import app.catalog.model.RefreshPolicy
import browse.db.entity.PageRefreshPolicyEvent
import browse.db.entity.RailRefreshPolicyEventEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.db.entity.TtlEntity
import browse.dto.PlaybackSourceRecord
import java.time.Duration

internal fun PageRefreshPolicyEvent.toStartEvent(
): RefreshPolicy.RefreshEvent {
    return RefreshPolicy.RefreshEvent.fromValue(value);
}

internal fun RailRefreshPolicyEventEntity.toStopEvent(
): RefreshPolicy.RefreshEvent {
    return RefreshPolicy.RefreshEvent.fromValue(value);
}

internal fun TileRefreshPolicyEventEntity.toSeekEvent(
): RefreshPolicy.RefreshEvent {
    return RefreshPolicy.RefreshEvent.fromValue(value);
}

/**
 * The TTL value is copied as is; only its type is resolved through TtlType.fromValue.
 */
private fun TtlEntity.toBookmark(): RefreshPolicy.Ttl {
    return RefreshPolicy.Ttl(
        value = value,
        type = RefreshPolicy.Ttl.TtlType.fromValue(type)
    );
}

internal fun RefreshPolicyEntity.toSession(
    events: List<RefreshPolicy.RefreshEvent>,
    downtimePeriod: Duration?
): RefreshPolicy {
    // A null entity TTL leaves the model TTL null, and downtimePeriod becomes the cooldown.
    return RefreshPolicy(
        event = events,
        cooldown = downtimePeriod,
        ttl = ttl?.toBookmark()
    );
}

/**
 * Keeps the cooldown and copies the TTL's value and type into a TtlEntity field by field; a
 * null TTL gives a null entity TTL.
 */
internal fun PlaybackSourceRecord.toSessionInfo(): RefreshPolicyEntity {
    return RefreshPolicyEntity(
        cooldown,
        ttl?.let { TtlEntity(
            value = it.value,
            type = it.type
        ); }
    );
}
