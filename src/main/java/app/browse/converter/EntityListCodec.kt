/*
 * Turns lists of browse database entities, and plain string lists, into JSON text and back using
 * the injected Json instance. Each type has one decode and one encode method. Both build the same
 * ListSerializer from that type's generated serializer, so a string written by an encode method
 * can be read back by its matching decode method. Settings on the Json instance, such as how
 * unknown keys are handled, apply to every call.
 */
package app.browse.converter

import browse.db.entity.CollectionSingleLiveEventEntity
import browse.db.entity.FactsEntity
import browse.db.entity.GenreListEntity
import browse.db.entity.TileAdvisoryTermsEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileLiveItem
import browse.db.entity.TrailerShortFormEntity
import com.dortano.persistence.database.DatabaseMigrationMarker
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** Converts entity lists to and from JSON strings. */
class EntityListCodec(private val json: Json) : DatabaseMigrationMarker {

    /**
     * Expects a JSON array of FactsEntity objects. Malformed JSON, or a shape that doesn't match
     * the serializer, makes decodeFromString throw, and "[]" gives an empty list.
     */
    fun decodeVersionList(value: String): List<FactsEntity> {
        return json.decodeFromString(ListSerializer(FactsEntity.serializer()), value)
    }

    fun decodeDeviceList(value: String): List<GenreListEntity> {
        return json.decodeFromString(ListSerializer(GenreListEntity.serializer()), value)
    }

    fun decodeLocalList(value: String): List<TileLiveItem> {
        return json.decodeFromString(ListSerializer(TileLiveItem.serializer()), value)
    }

    fun decodeTitleList(value: String): List<CollectionSingleLiveEventEntity> {
        return json.decodeFromString(ListSerializer(CollectionSingleLiveEventEntity.serializer()), value)
    }

    /**
     * Decodes a JSON array of strings: for example, ["a","b"] gives listOf("a", "b").
     */
    fun decodeStringList(value: String): List<String> {
        return json.decodeFromString(ListSerializer(String.serializer()), value)
    }

    fun decodeTileAdvisoryTermsList(value: String): List<TileAdvisoryTermsEntity> {
        return json.decodeFromString(ListSerializer(TileAdvisoryTermsEntity.serializer()), value)
    }

    fun decodeTileList(value: String): List<TileEntity> {
        return json.decodeFromString(ListSerializer(TileEntity.serializer()), value)
    }

    fun decodeTrailerShortFormList(value: String): List<TrailerShortFormEntity> {
        return json.decodeFromString(ListSerializer(TrailerShortFormEntity.serializer()), value)
    }

    /**
     * Pairs with decodeVersionList. An empty list encodes to "[]", and each element is written
     * through FactsEntity's serializer.
     */
    fun encodeVersionList(list: List<FactsEntity>): String {
        return json.encodeToString(ListSerializer(FactsEntity.serializer()), list)
    }

    fun encodeDeviceList(list: List<GenreListEntity>): String {
        return json.encodeToString(ListSerializer(GenreListEntity.serializer()), list)
    }

    fun encodeLocalList(list: List<TileLiveItem>): String {
        return json.encodeToString(ListSerializer(TileLiveItem.serializer()), list)
    }

    fun encodeTitleList(list: List<CollectionSingleLiveEventEntity>): String {
        return json.encodeToString(ListSerializer(CollectionSingleLiveEventEntity.serializer()), list)
    }

    /**
     * Writes each string as a quoted, escaped JSON element, so values that contain commas or
     * quotes survive the round trip.
     */
    fun encodeStringList(list: List<String>): String {
        return json.encodeToString(ListSerializer(String.serializer()), list)
    }

    fun encodeTileAdvisoryTermsList(list: List<TileAdvisoryTermsEntity>): String {
        return json.encodeToString(ListSerializer(TileAdvisoryTermsEntity.serializer()), list)
    }

    fun encodeTileList(list: List<TileEntity>): String {
        return json.encodeToString(ListSerializer(TileEntity.serializer()), list)
    }

    /**
     * Pairs with decodeTrailerShortFormList.
     */
    fun encodeTrailerShortFormList(list: List<TrailerShortFormEntity>): String {
        return json.encodeToString(ListSerializer(TrailerShortFormEntity.serializer()), list)
    }

}
