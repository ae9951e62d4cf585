/*
 * Serves file URIs as disk-backed image sources: the factory accepts a URI only when g0_2.n(data)
 * is true, and fetch reads the path on options.g() with a MIME type derived from that path.
 */
package app.image.fetch

import coil3.ImageLoader
import coil3.Uri
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.j0_2
import coil3.request.Options
import coil3.util.g0_2
import coil3.util.k_2
import coil3.util.w_2
import okio.Path.Companion.toPath

class FileUriFetcher(
  private val uri: Uri,
  private val options: Options,
) : Fetcher {
  override suspend fun fetch(): FetchResult {
    // A null result from j0_2.d throws IllegalStateException.
    val path = checkNotNull(j0_2.d(uri)) { "filePath == null" }.toPath()
    return SourceFetchResult(
      source = ImageSource(path, options.g()),
      mimeType = w_2.a.a(k_2.d(path)),
      dataSource = DataSource.DISK,
    )
  }

  class Factory2 : Fetcher.Factory2<Uri> {
    override fun create(data: Uri, options: Options, imageLoader: ImageLoader): Fetcher? {
      if (!g0_2.n(data)) return null
      return FileUriFetcher(data, options)
    }
  }
}
