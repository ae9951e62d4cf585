/*
 * Turns a view history entity into JSON text using the injected Json settings.
 */
package app.persistence

import com.dortano.persistence.database.DatabaseMigrationMarker
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import viewhistory.entity.ViewHistoryEpisodeToPlayEntity

internal class EntityJsonMapper(private val json: Json) : DatabaseMigrationMarker {

    /**
     * A null entity gives null, not the JSON text null.
     */
    fun encode(value: ViewHistoryEpisodeToPlayEntity?): String? = value?.let { json.encodeToString(it) }
}
