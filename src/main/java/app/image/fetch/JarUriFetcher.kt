/*
 * Reads an image stored inside a jar by splitting uri.b() at its first '!' into an archive path
 * and an entry path, then opening the archive as a zip file system on options.g().
 */
package app.image.fetch

import coil3.ImageLoader
import coil3.Uri
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.request.Options
import coil3.util.k_2
import coil3.util.w_2
import okio.Path.Companion.toPath
import okio.openZip

internal class JarUriFetcher(
  private val uri: Uri,
  private val options: Options,
) : Fetcher {
  public override suspend fun fetch(): FetchResult {
    val schemeSpecificPart = uri.b().orEmpty()
    val index = schemeSpecificPart.indexOf('!')
    // A missing '!' throws IllegalStateException, and a null part is treated as empty and fails
    // here too; for example "/a/lib.jar!/img/x.png" gives jar "/a/lib.jar" and entry "/img/x.png".
    check(index != -1) { "Invalid jar:file URI: $uri" }
    val jarPath = schemeSpecificPart.substring(0, index).toPath()
    val filePath = schemeSpecificPart.substring(index + 1).toPath()
    val zipFileSystem = options.g().openZip(jarPath)
    return SourceFetchResult(
      source = ImageSource(filePath, zipFileSystem),
      mimeType = w_2.a.a(k_2.d(filePath)),
      dataSource = DataSource.DISK,
    )
  }

  public class Factory2 : Fetcher.Factory2<Uri> {
    override fun create(data: Uri, options: Options, imageLoader: ImageLoader): Fetcher? {
      if (!isJarUri(data)) return null
      return JarUriFetcher(data, options)
    }

    private fun isJarUri(data: Uri): Boolean {
      return data.c() == "jar:file"
    }
  }
}
