/*
 * Converts a search result DTO into a ChannelLinearResult, whatever its subtype.
 */
package app.mapping3

import app.catalog2.ChannelLinearResult
import app.catalog2.ContentType2
import app.shortform.ChannelLinearResultDto
import app.shortform.ChannelVodResultDto
import app.shortform.SearchResultDto

fun SearchResultDto.toSearchResultModel(): ChannelLinearResult = ChannelLinearResult(
    type = when (this) {
        is ChannelLinearResultDto -> ContentType2.ChannelLinearResult
        is ChannelVodResultDto -> ContentType2.ChannelVodResult
    },
    queryId = this.meta?.queryId,
    serviceKey = this.serviceKey,
    matchReason = this.meta?.matchReason,
    objectId = this.meta?.objectId
)
