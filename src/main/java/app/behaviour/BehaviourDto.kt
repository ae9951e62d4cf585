/*
 * Serializable description of an action and its type, with optional target identifiers and an
 * optional nested behaviour to run on success; the stream position is read and written through
 * JavaDurationSecondsSerializer.
 */
package app.behaviour

import java.time.Duration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import serialization2.JavaDurationSecondsSerializer

/**
 * In polymorphic serialized data, the fixed serial name below identifies this type instead of the
 * Kotlin class name.
 */
@Serializable
@SerialName("com.galratec.backend.catalogue.dto.BehaviourDto")
data class BehaviourDto(
    val action: String,
    val type: String,
    val uuid: String?,
    val id: String?,
    val slug: String?,
    val path: String?,
    val pvid: String?,
    val providerSeriesId: String?,
    val tileId: String?,
    val behaviourOnSuccess: BehaviourDto?,
    val serviceKey: String?,
    @Serializable(JavaDurationSecondsSerializer::class)
    val streamPosition: Duration?,
    val requiredContentSegments: List<String>?
)
