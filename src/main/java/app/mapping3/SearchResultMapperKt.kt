package app.mapping3

import app.catalog2.ChannelLinearResult
import app.catalog2.ContentType2
import app.shortform.LinearResultDto
import app.shortform.SearchResultDto
import app.shortform.VodResultDto

/**
 * The result type is always ChannelLinearResult, with only contentType telling linear from VOD;
 * the when relies on the two subtypes, and missing analytics leaves all three fields null.
 */
fun SearchResultDto.toSearchResultModel(): ChannelLinearResult = ChannelLinearResult(
    type = when (this) {
        is LinearResultDto -> ContentType2.ChannelLinearResult
        is VodResultDto -> ContentType2.ChannelVodResult
    },
    queryId = this.queryId,
    serviceKey = this.analytics?.serviceKey,
    matchReason = this.analytics?.matchReason,
    objectId = this.analytics?.objectId
)
