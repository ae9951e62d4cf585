/*
 * Reads and writes UserDetailsDto.Segmentation. Each of its four list fields goes through its own
 * list adapter, resolved from Moshi with Types.newParameterizedType. fromJson collects values into
 * nullable locals and builds the object after endObject. Account, notifications and content are
 * required and may not be null, while discovery may be null or absent. toJson always writes all
 * four keys in the same order, so output always carries a discovery key even when the input lacked
 * one.
 */
package com.dortano.backend.ovp.auth.users

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("NullableBooleanElvis")
class UserDetailsDto_SegmentationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserDetailsDto.Segmentation>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("account", "notifications", "content", "discovery")

    private val accountListAdapter: JsonAdapter<List<UserDetailsDto.Segmentation.Account>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                UserDetailsDto.Segmentation.Account::class.java
            ),
            emptySet(),
            "account"
        )

    private val notificationsListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "notifications"
        )

    private val contentListAdapter: JsonAdapter<List<UserDetailsDto.Segmentation.Content>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                UserDetailsDto.Segmentation.Content::class.java
            ),
            emptySet(),
            "content"
        )

    /**
     * This adapter is typed as nullable so that a JSON null for discovery can be stored without
     * throwing, unlike the other three lists.
     */
    private val discoveryListAdapter: JsonAdapter<List<UserDetailsDto.Segmentation.Discovery>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                UserDetailsDto.Segmentation.Discovery::class.java
            ),
            emptySet(),
            "discovery"
        )

    override fun fromJson(reader: JsonReader): UserDetailsDto.Segmentation {
        // With a repeated key the last value wins, and an empty list is a valid value that is not
        // treated as missing.
        var account: List<UserDetailsDto.Segmentation.Account>? = null
        var notifications: List<String>? = null
        var content: List<UserDetailsDto.Segmentation.Content>? = null
        var discovery: List<UserDetailsDto.Segmentation.Discovery>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> account =
                    accountListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "account",
                        "account",
                        reader
                    )
                1 -> notifications =
                    notificationsListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "notifications",
                        "notifications",
                        reader
                    )
                2 -> content =
                    contentListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "content", "content",
                        reader
                    )
                // There is no null check here, so both "discovery": null and an absent key leave
                // discovery null. The two cases cannot be told apart after parsing.
                3 -> discovery = discoveryListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped whole, so extra segmentation categories do not
                    // break parsing but are dropped from the result.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                    /* Do nothing. */
                }
            }
        }
        reader.endObject()
        // For example, {"account":[],"notifications":[],"content":[]} yields a Segmentation with
        // three empty lists and a null discovery.
        return UserDetailsDto.Segmentation(
            account = account ?: throw JsonUtil.missingProperty("account", "account", reader),
            notifications = notifications ?: throw JsonUtil.missingProperty(
                "notifications",
                "notifications",
                reader
            ),
            content = content ?: throw JsonUtil.missingProperty(
                "content",
                "content",
                reader
            ),
            discovery = discovery
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserDetailsDto.Segmentation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account")
        accountListAdapter.toJson(writer, value_.account)
        writer.name("notifications")
        notificationsListAdapter.toJson(writer, value_.notifications)
        writer.name("content")
        contentListAdapter.toJson(writer, value_.content)
        // The discovery name is written even when its value is null, and whether that null appears
        // in the output depends on the writer's serializeNulls setting.
        writer.name("discovery")
        discoveryListAdapter.toJson(writer, value_.discovery)
        writer.endObject()
    }

    /**
     * 49 = 21 for "GeneratedJsonAdapter(" + 27 for "UserDetailsDto.Segmentation" + 1 for ')'.
     */
    override fun toString(): String = StringBuilder(49).append("GeneratedJsonAdapter(")
        .append("UserDetailsDto.Segmentation").append(')').toString()
}
