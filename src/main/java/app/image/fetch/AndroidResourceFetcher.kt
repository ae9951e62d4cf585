/*
 * Loads images from android.resource URIs, including resources of other installed packages. The
 * factory accepts a URI only when data.c() equals "android.resource". fetch then checks the URI,
 * picks the matching Resources and branches on the MIME type of the resource value: XML is loaded
 * as a drawable and returned as an ImageFetchResult, and anything else is streamed as a
 * SourceFetchResult.
 */
package app.image.fetch

import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import coil3.ImageLoader
import coil3.Uri
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.decode.ResourceMetadata
import coil3.j0_2
import coil3.request.Options
import coil3.request.g_2
import coil3.request.i_2
import coil3.util.d_2
import coil3.util.h0_2
import coil3.util.h_2
import okio.buffer
import okio.source

internal class AndroidResourceFetcher(
  private val data: Uri,
  private val options: Options,
) : Fetcher {
  private fun Uri.throwInvalidUri(): Nothing {
    throw IllegalStateException("Invalid android.resource URI: $this")
  }

  override suspend fun fetch(): FetchResult {
    // A null or blank package name throws IllegalStateException, and so does a last element of
    // j0_2.f(data) that is not an integer; for example "123" gives id 123.
    val packageName = data.a()?.takeIf { s -> s.isNotBlank() } ?: data.throwInvalidUri()
    val id = j0_2.f(data).lastOrNull()?.toIntOrNull() ?: data.throwInvalidUri()

    // Fetch the resources, accounting for a possibly different package name.
    val context = options.c()
    val resources = if (packageName == context.packageName) {
      context.resources
    } else {
      // getResourcesForApplication throws NameNotFoundException when the package is not installed.
      context.packageManager.getResourcesForApplication(packageName)
    }

    // Resolve the resource type.
    val value = TypedValue()
    // The string of the resolved value decides the MIME type below.
    resources.getValue(id, value, true)
    val mimeType = coil3.util.w_2.a.b(value.string.toString())

    if (mimeType == "text/xml") {
      // The resource is a drawable.
      val load = if (packageName == context.packageName) {
        d_2.c(context, id)
      } else {
        d_2.f(context, resources, id)
      }
      var drawable = load
      val isSampled = h0_2.j(drawable)
      // Only a drawable for which h0_2.j is true is redrawn into a bitmap, and that bitmap is
      // wrapped with this app's resources, not the other package's.
      if (isSampled) {
        // Convert the drawable to a bitmap.
        val bitmap = h_2.a.a(
          drawable,
          i_2.l(options),
          options.k(),
          options.j(),
          g_2.f(options),
          options.i() == d9.c_2.INEXACT,
        )
        drawable = BitmapDrawable(context.resources, bitmap)
      }
      return ImageFetchResult(
        image = coil3.w_2.c(drawable),
        isSampled = isSampled,
        dataSource = DataSource.DISK,
      )
    } else {
      // The resource is raw data.
      val rawValue = TypedValue()
      // openRawResource fills rawValue, so its density reaches ResourceMetadata.
      val source = resources.openRawResource(id, rawValue).source().buffer()
      return SourceFetchResult(
        source = ImageSource(
          source = source,
          fileSystem = options.g(),
          metadata = ResourceMetadata(packageName, id, rawValue.density),
        ),
        mimeType = mimeType,
        dataSource = DataSource.DISK,
      )
    }
  }

  class Factory2 : Fetcher.Factory2<Uri> {
    override fun create(data: Uri, options: Options, imageLoader: ImageLoader): Fetcher? {
      if (!isAndroidResourceUri(data)) return null
      return AndroidResourceFetcher(data, options)
    }

    private fun isAndroidResourceUri(data: Uri): Boolean {
      return data.c() == "android.resource"
    }
  }
}
