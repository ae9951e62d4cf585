package app.image.fetch

import coil3.decode.DataSource
import coil3.decode.ImageSource

/**
 * The result of a [Fetcher] that outputs an [ImageSource].
 *
 * @param source The [ImageSource] for the image.
 * @param mimeType The MIME type of [source], if known.
 * @param dataSource The origin of the image source. See: [DataSource].
 */
public data class SourceFetchResult(
  public val source: coil3.decode.ImageSource,
  public val mimeType: String?,
  public val dataSource: DataSource,
) : app.image.fetch.FetchResult
