/*
 * Decodes a JSON raw resource into BuildAppSettings once, on the first getSettings call, and
 * caches the result for every later call. An IOException is logged and gives null, as does a JSON
 * null.
 */
package app.resources

import android.content.Context
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import java.io.IOException
import logging.Log2

/** Reads the build app settings bundled as a raw resource in the APK. */
class AppSettingsProvider(
  private val context: Context,
  private val json: Json,
) : AppSettingsSource {
  @OptIn(ExperimentalSerializationApi::class)
  private val settings =
    lazy {
      val inputStream = context.resources
        .openRawResource(ResourceIds.resourceIdFirst)
      @Suppress("SwallowedException")
      try {
        // The lazy delegate stores null results too, so a failed read is not retried. Other
        // exceptions escape, so the lazy value stays unset and a later call decodes again.
        inputStream.use { json.decodeFromStream<BuildAppSettings?>(it) }
      } catch (exception: IOException) {
        Log2.error(exception, tag = "AppSettings") { "Error reading build AppSettings" }
        null
      }
    }

  override fun getSettings(): BuildAppSettings? {
    return settings.value
  }
}
