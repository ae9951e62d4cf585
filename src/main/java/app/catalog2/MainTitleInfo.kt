/*
 * Groups a title's identifiers with its content segments, formats and linked episodes.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * The three collection fields are non-null, while every identifier may be null.
 */
@Instrumented
data class MainTitleInfo(
    val contentSegments: List<String>,
    val formats: MainTitleInfoFormats,
    val linkedEpisodes: List<MainTitleInfoLinkedEpisodes>,
    val nodeId: String?,
    val programmeUuid: String?,
    val providerSeriesId: String?,
    val providerVariantId: String?,
    val seriesUuid: String?,
    val type: String?,
)
