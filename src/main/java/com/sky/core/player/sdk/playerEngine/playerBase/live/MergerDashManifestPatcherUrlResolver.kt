/*
 * Rewrites DASH manifest URLs through a chain of steps and records progress in the URI fragment:
 * ~st names the step to serve and ~ou names the URL the chain began from. A first request goes to
 * a variant found through SolvaRiaResolution, later requests move on toward the original manifest,
 * and the step last read is kept for isProducingUsableSeekableRanges.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.live

import android.net.Uri
import com.sky.core.player.sdk.util.UrlUtil
import java.util.Locale
import solvaria.SolvaRiaResolution

class MergerDashManifestPatcherUrlResolver(
    private val solvaRiaResolution: SolvaRiaResolution,
    private val urlUtil: UrlUtil,
    private val mergingStrategy: MergingStrategy = MergingStrategy.TwoSteps
) : (Uri) -> Uri {
    enum class MergingStrategy { TwoSteps, ThreeSteeps }
    enum class MergingStep { ShortestManifest, FullEventManifest, OriginalManifest }

    private val originalUrlRegex = """~ou=\[\[([^]]+)]]""".toRegex()
    private val stepRegex = """~st=\[\[([^]]+)]]""".toRegex()
    /**
     * Step tag of the URL most recently resolved, or null if it had none; every resolve overwrites
     * it.
     */
    private var lastStep: MergingStep? = null

    fun isProducingUsableSeekableRanges(): Boolean = when (mergingStrategy) {
        // True once a resolved URL has carried a step tag, which means the chain is past its first
        // request.
        MergingStrategy.ThreeSteeps -> lastStep != null
        MergingStrategy.TwoSteps -> true // In case of 2 steps we always advertise a window that can be trusted
    }

    override fun invoke(uri: Uri): Uri =
        if (uri.toString().substringBefore('#').lowercase(Locale.ROOT).endsWith(".mpd")) {
            resolveManifestUrl(uri.toString(), solvaRiaResolution)
        } else {
            uri
        }

    private fun resolveManifestUrl(sourceUrl: String, solvaRiaResolution: SolvaRiaResolution): Uri {
        val sourceUri = urlUtil.uriParser(sourceUrl)
        // originalUrl will be present for every step different from OriginalManifest
        val originalUrl = originalUrlRegex.find(sourceUri.fragment.orEmpty())?.groupValues?.get(1).orEmpty()
        val step = stepRegex.find(sourceUri.fragment.orEmpty())
            ?.let { MergingStep.valueOf(it.groupValues[1]) }
        val baseUrl = sourceUri.buildUpon().fragment("").build().toString()
        val resolvedUri = when {
            step == null -> when (mergingStrategy) {
                MergingStrategy.ThreeSteeps ->
                    urlUtil.uriParser(solvaRiaResolution.findVariant(baseUrl)?.fullEventManifestUrl ?: baseUrl)
                        .appendOriginalUrl(baseUrl, MergingStep.FullEventManifest)
                MergingStrategy.TwoSteps -> {
                    urlUtil.uriParser(solvaRiaResolution.findVariant(baseUrl)?.originalManifestUrl ?: baseUrl)
                        .appendOriginalUrl(baseUrl, MergingStep.OriginalManifest)
                }
            }
            step == MergingStep.FullEventManifest -> {
                urlUtil.uriParser(solvaRiaResolution.findVariant(originalUrl)?.originalManifestUrl ?: baseUrl)
                    .appendOriginalUrl(originalUrl, MergingStep.OriginalManifest)
            }
            else -> {
                // Both regexes need at least one character, so an empty ~ou=[[]] reads as blank
                // here and falls back to the URL without its fragment.
                val adjustedOriginalUrl = originalUrl.ifBlank { baseUrl }
                // The final step carries an empty original URL.
                urlUtil.uriParser(adjustedOriginalUrl).appendOriginalUrl("", MergingStep.OriginalManifest)
            }
        }
        lastStep = step
        return resolvedUri
    }

    /**
     * The tags are appended after any fragment the target URI already has, not in place of it.
     */
    private fun Uri.appendOriginalUrl(originalUrl: String, nextStep: MergingStep): Uri =
        buildUpon().fragment("${fragment.orEmpty()}~st=[[$nextStep]]~ou=[[$originalUrl]]").build()
}
