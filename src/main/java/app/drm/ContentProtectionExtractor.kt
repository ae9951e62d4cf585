/*
 * Turns a DASH manifest into content protection signals by walking every period and adaptation set
 * and reading the DRM init data of each set's first representation. Scheme entries are kept only
 * if they match the fixed DRM scheme UUID or the UUID supplied at construction.
 */
package app.drm

import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.Representation
import app.signal.ManifestMapper
import mediacommon.MediaConstants
import mediaextractor.PsshParser
import java.util.UUID

internal class ContentProtectionExtractor(
    private val metadataUUID: UUID,
) : ManifestMapper<DashManifest> {
    override fun map(manifest: DashManifest): List<ContentProtectionSignal> = mutableListOf<ContentProtectionSignal>().apply {
        (0 until manifest.periodCount).forEach { unitaryIndex ->
            manifest.getPeriod(unitaryIndex).adaptationSets.forEach { adaptationSet ->
                val firstRepresentation = adaptationSet.representations.firstOrNull() ?: return@forEach
                val contentProtections = firstRepresentation.extractContentProtections()
                // One signal per adaptation set. For example, two periods with three sets each,
                // where only two sets carry matching data, give two signals.
                if (contentProtections.isNotEmpty()) {
                    add(ContentProtectionSignal(data = contentProtections))
                }
            }
        }
    }

    private fun Representation.extractContentProtections(): Set<ContentProtection> =
        mutableListOf<ContentProtection>().apply {
            // A format without DRM init data counts as zero scheme entries, so the result is an
            // empty set.
            for (index in 0 until (format.drmInitData?.schemeDataCount ?: 0)) {
                val schemeData = format.drmInitData?.get(index) ?: continue
                val data = schemeData.data ?: continue
                // The fixed DRM scheme UUID is checked first, so an entry matching both UUIDs is
                // recorded under the fixed one.
                val type = when {
                    schemeData.matches(MediaConstants.DRM_SCHEME_UUID) -> MediaConstants.DRM_SCHEME_UUID
                    schemeData.matches(metadataUUID) -> metadataUUID
                    else -> null
                } ?: continue
                // The UUID's string form becomes the scheme id, and the raw bytes are also parsed
                // for the system id under that same UUID.
                add(
                    ContentProtection(
                        schemeIdUri = type.toString(),
                        psshBox = PsshBox(
                            data = data,
                            systemId = PsshParser.parseSchemeData(data, type),
                        ),
                    ),
                )
            }
        }.toSet()
}
