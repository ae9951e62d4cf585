/*
 * Rewrites DASH manifest URIs so that each request for a manifest can go to a different variant,
 * chosen by the VariantResolution and the MergingStrategy. State travels in the URI fragment. Each
 * resolved URI carries a ~st=[[step]] marker and, when known, ~ou=[[url]] with the source URL, and
 * the next request for that URI reads them back to pick its target. invoke passes non-.mpd URIs
 * through unchanged, and resolveManifestUri records the step it read in lastStep.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.live

import android.net.Uri
import com.sky.core.player.sdk.util.UrlUtil
import streaming2.VariantResolution

internal class LiveMpdUriResolver(
    private val solvaRiaResolution: VariantResolution,
    private val urlUtil: UrlUtil,
    private val mergingStrategy: MergingStrategy,
) : (Uri) -> Uri {
    /**
     * Both patterns capture everything up to the first ']' inside the double brackets, matching
     * the form buildFragmentUri writes.
     */
    private val originalUrlPattern = Regex("~ou=\\[\\[([^]]+)]]")
    private val stepPattern = Regex("~st=\\[\\[([^]]+)]]")
    private var lastStep: ManifestStep? = null

    // Appends the step and the original url to the fragment, so the next resolution can read them back
    private fun buildFragmentUri(uri: Uri, originalUrl: String, step: ManifestStep): Uri {
        return uri.buildUpon()
            .fragment("${uri.fragment ?: ""}~st=[[$step]]~ou=[[$originalUrl]]")
            .build()
    }

    private fun resolveManifestUri(
        sourceUrl: String,
        solvaRiaResolution: VariantResolution,
    ): Uri {
        val uri = urlUtil.uriParser(sourceUrl)
        val originalUrl =
            originalUrlPattern.find(uri.fragment ?: "")?.groupValues?.get(1).orEmpty()
        val step =
            stepPattern.find(uri.fragment ?: "")?.let { match -> ManifestStep.valueOf(match.groupValues[1]) }
        var sourceWithoutFragment = uri.buildUpon().fragment("").build().toString()

        // No step marker means a first pass. The source goes to the variant URL the strategy
        // picks, or stays itself when resolve gives null, and is tagged with the source as ou.
        val log: Uri = if (step == null) {
            when (mergingStrategy) {
                MergingStrategy.TwoSteps -> {
                    val targetUrl = solvaRiaResolution.resolve(sourceWithoutFragment)?.originalManifestUrl() ?: sourceWithoutFragment
                    buildFragmentUri(urlUtil.uriParser(targetUrl), sourceWithoutFragment, ManifestStep.OriginalManifest)
                }
                MergingStrategy.ThreeSteeps -> {
                    val targetUrl = solvaRiaResolution.resolve(sourceWithoutFragment)?.fullEventManifestUrl() ?: sourceWithoutFragment
                    buildFragmentUri(urlUtil.uriParser(targetUrl), sourceWithoutFragment, ManifestStep.FullEventManifest)
                }
            }
        } else {
            when (step) {
                ManifestStep.ShortestManifest, ManifestStep.OriginalManifest -> {
                    // If we don't have the original url reference, we simply keep the source as passthrough
                    // Otherwise, we fetch manifest from this original url (and substitute the step)
                    val targetUrl = if (originalUrl.isBlank()) sourceWithoutFragment else originalUrl
                    buildFragmentUri(urlUtil.uriParser(targetUrl), "", ManifestStep.OriginalManifest)
                }
                // Middle pass of three: ou is resolved again for its original manifest and carried
                // on, so the OriginalManifest pass that follows returns to it.
                ManifestStep.FullEventManifest -> {
                    val profile = solvaRiaResolution.resolve(originalUrl)
                    val url = profile?.originalManifestUrl() ?: sourceWithoutFragment
                    buildFragmentUri(urlUtil.uriParser(url), originalUrl, ManifestStep.OriginalManifest)
                }
            }
        }

        lastStep = step

        return log
    }

    override fun invoke(uri: Uri): Uri {
        return if (uri.toString().substringBefore('#').lowercase().endsWith(".mpd")) {
            resolveManifestUri(uri.toString(), solvaRiaResolution)
        } else {
            uri
        }
    }

    /**
     * True for TwoSteps, and for ThreeSteeps once a marked URI was resolved. The first ThreeSteeps
     * call leaves lastStep null and returns false, and the second, reading FullEventManifest,
     * returns true.
     */
    fun isTwoStepMerging() = mergingStrategy == MergingStrategy.TwoSteps || lastStep != null

    enum class MergingStrategy {
        TwoSteps, ThreeSteeps
    }

    enum class ManifestStep {
        ShortestManifest, FullEventManifest, OriginalManifest
    }
}
