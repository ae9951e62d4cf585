/*
 * Room type converters that store string maps as JSON text and both download-state enums as their
 * constant names. The class is marked as provided, so the database builder must be given this
 * instance, along with the Json it uses.
 */
package com.sky.core.player.sdk.db

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter

import com.sky.core.player.sdk.common.downloads.DownloadState
import com.sky.core.player.sdk.common.downloads.OvpDownloadState

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@ProvidedTypeConverter
class DatabaseConverters(val json: Json) {

	// Map<String, String>
	@TypeConverter
	fun fromString(value: String?): HashMap<String, String>? =
		value?.let { json.decodeFromString<HashMap<String, String>?>(it) }

	/**
	 * The nullable type goes to the serializer, so a null map becomes the JSON text null rather
	 * than SQL NULL; fromString reads that text back as null.
	 */
	@TypeConverter
	fun fromStringMap(map: HashMap<String, String>?): String? = json.encodeToString<HashMap<String, String>?>(map)

	// Download State
	@TypeConverter
	fun fromOvpDownloadState(state: OvpDownloadState?): String? = state?.name
	/**
	 * valueOf throws when a stored name matches no constant, so stored names must match the enum.
	 */
	@TypeConverter
	fun toOvpDownloadState(state: String?): OvpDownloadState? = state?.let { OvpDownloadState.valueOf(it) }

	// Download State
	@TypeConverter
	fun fromDownloadState(state: DownloadState?): String? = state?.name
	@TypeConverter
	fun toDownloadState(state: String?): DownloadState? = state?.let { DownloadState.valueOf(it) }
}
