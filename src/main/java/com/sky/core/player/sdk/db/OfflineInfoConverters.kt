/*
 * Converts values between Room columns and Kotlin types: metadata maps go through the given Json
 * as JSON text, and both download enums are stored by name. Nulls pass through unchanged, except
 * in serializeMetadata, which encodes null as the JSON text null; deserializeMetadata turns that
 * text back into null. An unknown enum name makes valueOf throw.
 */
package com.sky.core.player.sdk.db

import androidx.room.TypeConverter
import download.DownloadStatus
import download.DownloadTaskState
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class OfflineInfoConverters(private val json: Json) {
    @TypeConverter
    fun deserializeMetadata(value: String?): HashMap<String, String>? = value?.let { json.decodeFromString<HashMap<String, String>?>(value) }

    @TypeConverter
    fun serializeMetadata(value: HashMap<String, String>?): String = json.encodeToString(value)

    @TypeConverter
    fun serializeOvpState(state: DownloadTaskState?): String? = state?.name

    @TypeConverter
    fun parseOvpState(state: String?): DownloadTaskState? = state?.let { DownloadTaskState.valueOf(state) }

    @TypeConverter
    fun parseDownloadState(state: String?): DownloadStatus? = state?.let { DownloadStatus.valueOf(state) }

    @TypeConverter
    fun serializeDownloadState(state: DownloadStatus?): String? = state?.name
}
