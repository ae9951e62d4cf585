/*
 * Linear-channel search result; its serial name tags it when encoded polymorphically as
 * SearchResultDto.
 */
package app.shortform

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("BFF_REFDATA/linear_channel")
data class ChannelLinearResultDto(
    override val meta: Meta?,
    override val serviceKey: String,
) : SearchResultDto
