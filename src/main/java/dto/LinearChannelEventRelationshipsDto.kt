/*
 * Models a linear channel event's relationships for kotlinx.serialization. Each relationship is a
 * wrapper object whose data list holds the related items, and either the wrapper or its list may
 * be null.
 */
package dto

import kotlinx.serialization.SerialName

/**
 * The serial name, not the Kotlin class name, is what kotlinx.serialization uses to identify this
 * type in polymorphic encoding.
 */
@kotlinx.serialization.Serializable
@SerialName("com.dortano.backend.atom.dto.LinearChannelEventRelationshipsDto")
data class LinearChannelEventRelationshipsDto(
    val collections: Collections?,
    val campaigns: Campaigns?,
    val trailers: Trailers?,
    val recs: Recs?,
    @SerialName("parents_shortforms")
    val parentsShortforms: ParentsShortforms?
) {
    /**
     * Each nested wrapper maps an object with a single data field, so a null wrapper and a wrapper
     * holding a null list stay distinct.
     */
    @kotlinx.serialization.Serializable
    @SerialName("com.dortano.backend.atom.dto.LinearChannelEventRelationshipsDto.Collections")
    data class Collections(val data: List<GroupDto>?)

    @kotlinx.serialization.Serializable
    @SerialName("com.dortano.backend.atom.dto.LinearChannelEventRelationshipsDto.Campaigns")
    data class Campaigns(val data: List<SponsorDto>?)

    @kotlinx.serialization.Serializable
    @SerialName("com.dortano.backend.atom.dto.LinearChannelEventRelationshipsDto.Trailers")
    data class Trailers(val data: List<ShortFormDto>?)

    @kotlinx.serialization.Serializable
    @SerialName("com.dortano.backend.atom.dto.LinearChannelEventRelationshipsDto.Recs")
    data class Recs(val data: List<AssetTypesDto>?)

    /**
     * This wrapper is read from the parents_shortforms key named on the parentsShortforms
     * property.
     */
    @kotlinx.serialization.Serializable
    @SerialName("com.dortano.backend.atom.dto.LinearChannelEventRelationshipsDto.ParentsShortforms")
    data class ParentsShortforms(val data: List<AssetDto>?)
}
