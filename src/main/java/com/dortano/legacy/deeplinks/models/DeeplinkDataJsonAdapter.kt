/*
 * Reads and writes DeeplinkData as a JSON object with ten named properties, handing each value to
 * a Moshi adapter for its type. While reading, fromJson clears one bit of an Int mask for each
 * defaultable property it finds; action has no bit and must be present. If every bit was cleared,
 * the primary constructor is called directly. Otherwise a reflective constructor that takes the
 * mask fills in the defaults for the absent properties, and that constructor is looked up once and
 * cached in constructorRef. toJson writes all ten names in a fixed order.
 */
package com.dortano.legacy.deeplinks.models

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class DeeplinkDataJsonAdapter(moshi: Moshi) : JsonAdapter<DeeplinkData>() {

    /**
     * The order of names here fixes the indices that selectName returns, so the when branches in
     * fromJson must follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pvid",
        "serviceKey",
        "playlistId",
        "providerSeriesId",
        "type",
        "action",
        "origin",
        "source",
        "sectionId",
        "productFilterData"
    )

    /**
     * This one String adapter serves pvid, serviceKey, playlistId, providerSeriesId and source.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "pvid"
    )

    private val deeplinkDataTypeAdapter: JsonAdapter<DeeplinkDataType> =
        moshi.adapter(
            DeeplinkDataType::class.java, emptySet(), "type"
        )

    private val deeplinkActionTypeAdapter: JsonAdapter<DeeplinkActionType> =
        moshi.adapter(
            DeeplinkActionType::class.java, emptySet(), "action"
        )

    private val deeplinkOriginAdapter: JsonAdapter<DeeplinkOrigin> =
        moshi.adapter(
            DeeplinkOrigin::class.java, emptySet(), "origin"
        )
    private val deeplinkSectionTypeAdapter: JsonAdapter<DeeplinkSectionType> =
        moshi.adapter(
            DeeplinkSectionType::class.java, emptySet(), "sectionId"
        )
    private val deeplinkProductFilterDataAdapter: JsonAdapter<DeeplinkProductFilterData?> =
        moshi.adapter(
            DeeplinkProductFilterData::class.java, emptySet(), "productFilterData"
        )

    @Volatile
    private var constructorRef: Constructor<DeeplinkData>? = null

    override fun fromJson(reader: JsonReader): DeeplinkData? {
        // The mask starts with all bits set, and each defaultable property clears its own bit when
        // found (pvid 1, serviceKey 2, playlistId 4, providerSeriesId 8, type 16, origin 64,
        // source 128, sectionId 256, productFilterData 512).
        var i: Int = -1
        var pvid: String? = null
        var serviceKey: String? = null
        var playlistId: String? = null
        var providerSeriesId: String? = null
        var type: DeeplinkDataType? = null
        var action: DeeplinkActionType? = null
        var origin: DeeplinkOrigin? = null
        var source: String? = null
        var sectionId: DeeplinkSectionType? = null
        var productFilterData: DeeplinkProductFilterData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names that are not in options are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    pvid = stringAdapter.fromJson(reader)
                    i = i and 1.inv()
                }
                1 -> {
                    serviceKey = stringAdapter.fromJson(reader)
                    i = i and 2.inv()
                }
                2 -> {
                    playlistId = stringAdapter.fromJson(reader)
                    i = i and 4.inv()
                }
                3 -> {
                    providerSeriesId = stringAdapter.fromJson(reader)
                    i = i and 8.inv()
                }
                4 -> {
                    // An explicit null for type is rejected here, so a cleared bit 16 means type
                    // is non-null.
                    type = deeplinkDataTypeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "type", "type", reader
                    )
                    i = i and 16.inv()
                }
                // action clears no bit because it has no default; its absence is caught when the
                // object is built.
                5 -> action = deeplinkActionTypeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "action",
                    "action",
                    reader
                )
                6 -> {
                    origin = deeplinkOriginAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "origin",
                        "origin",
                        reader
                    )
                    i = i and 64.inv()
                }
                7 -> {
                    source = stringAdapter.fromJson(reader)
                    i = i and 128.inv()
                }
                8 -> {
                    sectionId = deeplinkSectionTypeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "sectionId",
                        "sectionId",
                        reader
                    )
                    i = i and 256.inv()
                }
                9 -> {
                    productFilterData = deeplinkProductFilterDataAdapter.fromJson(reader)
                    i = i and 512.inv()
                }
            }
        }
        reader.endObject()
        // All defaultable properties were present: call the primary constructor directly.
        if (i == -992) {
            // type!!, origin!! and sectionId!! cannot fail here, because their bits are cleared
            // only after a non-null read; a missing action still throws missingProperty.
            return DeeplinkData(
                pvid, serviceKey, playlistId, providerSeriesId, type!!, action
                    ?: throw JsonUtil.missingProperty(
                        "action",
                        "action",
                        reader
                    ),
                origin!!,
                source,
                sectionId!!,
                productFilterData
            )
        } else {
            // Some properties were absent: the synthetic constructor fills in their defaults from the mask.
            val localConstructor: Constructor<DeeplinkData>? = this.constructorRef
            // The parameters are the ten property types, then the Int mask, then the marker type;
            // the call below passes null for the marker.
            val constructor: Constructor<DeeplinkData> = localConstructor ?: DeeplinkData::class
                .java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    DeeplinkDataType::class.java,
                    DeeplinkActionType::class.java,
                    DeeplinkOrigin::class.java,
                    String::class.java,
                    DeeplinkSectionType::class.java,
                    DeeplinkProductFilterData::class.java,
                    Integer.TYPE,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask i tells the constructor which arguments to replace with their declared
            // defaults.
            return constructor.newInstance(
                pvid, serviceKey, playlistId, providerSeriesId, type, action
                    ?: throw JsonUtil.missingProperty("action", "action", reader),
                origin, source, sectionId, productFilterData, i, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DeeplinkData?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // All ten names are written in the order of options, and each value goes through the same
        // adapter used to read it.
        writer.beginObject()
        writer.name("pvid")
        stringAdapter.toJson(writer, value_.pvid)
        writer.name("serviceKey")
        stringAdapter.toJson(writer, value_.serviceKey)
        writer.name("playlistId")
        stringAdapter.toJson(writer, value_.playlistId)
        writer.name("providerSeriesId")
        stringAdapter.toJson(writer, value_.providerSeriesId)
        writer.name("type")
        deeplinkDataTypeAdapter.toJson(writer, value_.type)
        writer.name("action")
        deeplinkActionTypeAdapter.toJson(writer, value_.action)
        writer.name("origin")
        deeplinkOriginAdapter.toJson(writer, value_.origin)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("sectionId")
        deeplinkSectionTypeAdapter.toJson(writer, value_.sectionId)
        writer.name("productFilterData")
        deeplinkProductFilterDataAdapter.toJson(writer, value_.productFilterData)
        writer.endObject()
    }

    override fun toString(): String {
        return ((("GeneratedJsonAdapter("
            + "DeeplinkData") + ')'))
    }
}
