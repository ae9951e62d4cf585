package persistence.json

import app.profiles.entity.AllPersonasLinkEntity
import app.profiles.entity.PersonaEntity
import app.profiles.entity.PersonaLinkEntity
import com.dortano.persistence.database.DatabaseMigrationMarker
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Handles [kotlinx.serialization] based encoding and decoding of persona
 * elements that need to be persisted as a string.
 * It is standalone and serves as a [DatabaseMigrationMarker].
 */
internal class PersonaJsonStore(private val json: Json) : DatabaseMigrationMarker {

    /**
     * Encoded segment lists persist as strings, so field changes affect stored data and need a
     * migration.
     */
    fun encodeSegments(list: List<PersonaEntity.SegmentType>): String =
        json.encodeToString(list)

    /**
     * Throws when the stored string is not valid JSON for this type, per kotlinx.serialization.
     */
    fun decodeSegments(value: String): List<PersonaEntity.SegmentType> =
        json.decodeFromString(value)

    /**
     * Map keys are strings, so JSON encodes them as object keys directly.
     */
    fun encodeContentMap(map: Map<String, AllPersonasLinkEntity>): String =
        json.encodeToString(map)

    fun encodeLicenseMap(map: Map<String, PersonaLinkEntity>): String =
        json.encodeToString(map)

    /**
     * Decoding must use the same Json configuration used to encode, or stored values may fail to
     * parse.
     */
    fun decodeContentMap(value: String): Map<String, AllPersonasLinkEntity> =
        json.decodeFromString(value)

    fun decodeLicenseMap(value: String): Map<String, PersonaLinkEntity> =
        json.decodeFromString(value)
}
