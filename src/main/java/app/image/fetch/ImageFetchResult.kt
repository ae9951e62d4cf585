package app.image.fetch

import coil3.decode.DataSource

/** The result of a [Fetcher] that does not output an [ImageSource]. */
public data class ImageFetchResult(
  /** The decoded image. */
  public val image: coil3.Image,

  /** `true` if the image was downsampled. */
  public val isSampled: Boolean,

  /** The origin of the image source. See: [DataSource]. */
  public val dataSource: DataSource,
) : app.image.fetch.FetchResult
