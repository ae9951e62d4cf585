/*
 * Holds the series screen's arguments. Its argument keys come from the SerialName values, not from
 * the Kotlin property names.
 */
package downloads.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.downloads.DownloadSeriesRoute")
data class DownloadSeriesRoute(@SerialName("SeriesId") val seriesId: String, @SerialName("SeriesName") val seriesName: String)
