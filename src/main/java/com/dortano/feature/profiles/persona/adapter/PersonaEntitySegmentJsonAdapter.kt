/*
 * Maps a legacy persona segment type to and from its JSON string, parsing through fromValue and
 * writing back the enum's value field.
 */
package com.dortano.feature.profiles.persona.adapter

import com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object PersonaEntitySegmentJsonAdapter {

    @FromJson
    fun fromJson(value: String): LegacyPersonaEntity.SegmentType {
        return LegacyPersonaEntity.SegmentType.fromValue(value)
    }

    @ToJson
    fun toJson(segment: LegacyPersonaEntity.SegmentType): String {
        return segment.value
    }
}
