package app.dash

import android.annotation.SuppressLint
import android.net.Uri
import androidx.core.net.toUri
import androidx.media3.common.Format
import androidx.media3.exoplayer.dash.manifest.BaseUrl
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.dash.manifest.DashManifestParser.RepresentationInfo
import androidx.media3.exoplayer.dash.manifest.Descriptor
import androidx.media3.exoplayer.dash.manifest.RangedUri
import androidx.media3.exoplayer.dash.manifest.Representation
import androidx.media3.exoplayer.dash.manifest.SegmentBase
import androidx.media3.exoplayer.dash.manifest.d_2
import b4.q0_2
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.math.min
import logging.LogTag
import logging.Logger2

/**
 * A simple CDN Switching Manifest Parser.
 *
 * @param manifestCdnUrls CDN endpoints list; each entry is resolved against "." so only its
 *                      directory part is kept, and becomes a base URL with a priority that
 *                      follows the list order
 */
@Instrumented
open class CdnSwitchingManifestParser(manifestCdnUrls: List<String>) : DashManifestParser() {

    private val logTag by lazy { Logger2.forTag(LogTag.of(this)) }

    private val cdnBaseUrls: List<BaseUrl>

    init {

        cdnBaseUrls = manifestCdnUrls.mapIndexed { index, url ->

            val logicCdnUrl = q0_2.f(url, ".")

            // priorities start at 1, every CDN gets weight 1
            BaseUrl(logicCdnUrl, logicCdnUrl, index + 1, 1)
        }
    }

    /**
     * Copies this RepresentationInfo, replacing the given format, base URLs and segment base.
     */
    protected fun RepresentationInfo.copyRepresentationInfo(
        format: Format = this.format,
        baseUrls: List<BaseUrl> = this.baseUrls,
        segmentBase: SegmentBase = this.segmentBase
    ): RepresentationInfo {
        return RepresentationInfo(
            format,
            baseUrls,
            segmentBase,
            this.d,
            this.e,
            this.f,
            this.h,
            this.i,
            this.j,
            this.g
        )
    }

    /**
     * Rebases a given segment list to root new Uri.
     * If none of this SegmentList's Uris has an authority, returns the same input object.
     * Otherwise, based on the [rootBaseUri], relative Uris are calculated and applied to the
     * SegmentList.
     * Fails if there are different types of Uris inside SegmentList, or it fails to find equivalent
     * URI and relative URIs.
     *
     * @param segmentList look for SegmentList object documentation
     * @param rootBaseUri rebased Uri to apply
     * @return the same object or a rebased SegmentList, or null if failed to rebase SegmentList
     */
    private fun rebaseSegmentList(
        segmentList: SegmentBase.SegmentList,
        rootBaseUri: Uri
    ): SegmentBase.SegmentList? {
        // The init segment must be present; a list with no initialization Uri is left to the
        // caller to keep unchanged.
        val initUri = d_2.j(segmentList)?.c("")
        initUri ?: return null

        val segmentListUris =
            d_2.l(segmentList)?.map { it.c("") } ?: return null

        // The init Uri is checked together with the media segments so one mixed entry rejects the
        // whole list.
        val joinedList = segmentListUris.asSequence().plus(initUri)

        // verify the uris either all have an authority or none of them has one
        if (joinedList.any { it.hasAuthority() }) {

            // Mixed absolute and relative Uris cannot share one base, so such a list is not
            // rebased.
            if (!joinedList.all { it.hasAuthority() }) return null

            val relativeInitUrl = initUri.relativeUrl(rootBaseUri) ?: return null

            val relativeSegmentUris = ArrayList<String>().apply {
                segmentListUris.forEach {
                    it.relativeUrl(rootBaseUri)?.let(this::add)
                }
            }

            // Any segment outside the root base drops out of the relative list; a size mismatch
            // means at least one could not be rebased, so the whole list is rejected rather than
            // partly rebased.
            if (relativeSegmentUris.size != segmentListUris.size) return null

            // assemble the actual change in SegmentList body, and return a copy of the SegmentList
            // with the rebased Uris

            val newBody = d_2.j(segmentList)
                ?.copyWithUri(relativeInitUrl)
                .let { rangedUri ->

                    val newSegments = d_2.l(segmentList)?.let { segments ->

                        val rangedUriRelativeUri = ArrayList<RangedUri>(
                            min(segments.size, relativeSegmentUris.size)
                        )

                        val segmentsIterator = segments.iterator()
                        val relativeSegmentUrisIterator = relativeSegmentUris.iterator()

                        // Both lists have the same size here, so this pairs each segment with its
                        // own relative Uri in order.
                        while (segmentsIterator.hasNext() && relativeSegmentUrisIterator.hasNext()) {

                            val segment = segmentsIterator.next()
                            val relativeSegmentUri = relativeSegmentUrisIterator.next()

                            rangedUriRelativeUri.add(segment.copyWithUri(relativeSegmentUri))
                        }

                        return@let rangedUriRelativeUri
                    }

                    return@let d_2.e(segmentList, rangedUri, null, newSegments)
                }

            return newBody
        }
        // Already relative Uris resolve against whichever base URL the player picks, so the list
        // is returned unchanged.
        return segmentList
    }

    /**
     * Rebases the initialization and index templates of [segmentTemplate] in place onto
     * [rootBaseUri].
     *
     * @return true if both templates are already relative or were rebased, false otherwise
     */
    private fun rebaseSegmentTemplate(
        segmentTemplate: SegmentBase.SegmentTemplate,
        rootBaseUri: Uri
    ): Boolean {
        val indexUri = d_2.m(segmentTemplate)?.c()?.let { Uri.parse(it) }
        val initializationUri =
            d_2.k(segmentTemplate)?.c()?.let { Uri.parse(it) }

        indexUri ?: return false

        initializationUri ?: return false

        if (indexUri.hasAuthority() != initializationUri.hasAuthority()) {
            return false
        }

        // Both templates are relative, so they already follow the chosen base URL and need no
        // change.
        if (!indexUri.hasAuthority() && !initializationUri.hasAuthority()) return true

        val finalInitializationUri =
            initializationUri.relativeUrl(rootBaseUri)
                ?: return false

        // The template is changed in place before the index Uri is checked; if the index step
        // fails, the initialization template stays rebased even though false is returned.
        d_2.k(segmentTemplate)?.e(finalInitializationUri)

        val finalIndexUri =
            indexUri.relativeUrl(rootBaseUri)
                ?: return false

        d_2.m(segmentTemplate)?.e(finalIndexUri)

        return true
    }

    /**
     * A relative Uri such as "seg/1.m4s" has neither a scheme nor an authority, so it counts as
     * relative here.
     */
    private fun Uri.hasAuthority() = isAbsolute || (authority?.isNotEmpty() == true)

    /**
     * Switches CDNs of a given [RepresentationInfo] by rebasing SegmentBase.
     * Returns it unchanged unless it has exactly one baseUrl.
     * Checks that the given baseUri is in the cdns list
     *
     * @param representationInfo dash representation info
     * @return same representationInfo if no switch has happened, a copy of representationInfo with
     * all of its SegmentBase elements rebased.
     */
    private fun switchCdn(representationInfo: RepresentationInfo): RepresentationInfo {

        // only if we have a simple baseUrl
        if (representationInfo.baseUrls.size != 1) return representationInfo

        // parse with uri so we can compare host, scheme etc
        val baseUri = q0_2.f(representationInfo.baseUrls[0].url, ".").toUri()

        // With no CDNs there is nothing to switch to.
        if (cdnBaseUrls.isEmpty()) return representationInfo

        // ensure uri is in the list, otherwise return the same representation info
        val matchingUrl = cdnBaseUrls.any { baseUriString -> baseUriString.url == baseUri.toString() }
        // The base URL is compared after the same "." resolution used for the CDN list, so both
        // sides keep only their directory part.
        if (!matchingUrl) return representationInfo

        // Switch CDN - rebase SegmentBase with the new BaseUrl
        val segmentBase = representationInfo.segmentBase

        // Only SegmentList and SegmentTemplate can carry absolute Uris handled here; any other
        // SegmentBase or a failed rebase keeps the original info.
        val rebasedSegmentBase = when (segmentBase) {
            is SegmentBase.SegmentList -> rebaseSegmentList(segmentBase, baseUri) ?: return representationInfo
            is SegmentBase.SegmentTemplate -> if (rebaseSegmentTemplate(
                    segmentBase,
                    baseUri
                )
            ) segmentBase else return representationInfo
            else -> return representationInfo
        }

        // The single base URL is replaced by every CDN, with priorities from the list order, so
        // the player can move between them.
        return representationInfo.copyRepresentationInfo(
            baseUrls = cdnBaseUrls,
            segmentBase = rebasedSegmentBase
        )
    }

    /**
     * Returns relative path, used for DASH Url Templates.
     *
     * @param rootBaseUri local CDN base uri
     * @return the path of [this] uri below [rootBaseUri] with its query and fragment, or null if
     * [this] uri is not below [rootBaseUri]
     */
    private fun Uri.relativeUrl(rootBaseUri: Uri): String? {
        // An empty root path would match every path on the host, so it is rejected.
        if (host != rootBaseUri.host || rootBaseUri.pathSegments.isEmpty()) {
            return null
        }
        for (i in 0..<rootBaseUri.pathSegments.size) {
            if (i >= pathSegments.size || pathSegments[i] != rootBaseUri.pathSegments[i]) {
                return null
            }
        }
        val relativeUri = Uri.Builder()
        for (path in pathSegments.drop(rootBaseUri.pathSegments.size)) {
            relativeUri.appendPath(path)
        }
        // Append the query and fragment.
        relativeUri.query(query).fragment(fragment)
        // Uri.Builder paths start with "/", which would make the result absolute to the host, so
        // it is removed.
        return relativeUri.build().toString().removePrefix("/")
    }

    @SuppressLint("Range")
    private fun trySwitchCdn(representationInfo: RepresentationInfo): RepresentationInfo {
        // Check if representation is video (2) or audio (1), identified by its MIME type
        val switchable = when (y3.v_2.k(representationInfo.format.q)) {
            // Only audio and video are switched; every other track keeps its manifest base URL.
            2 -> true
            1 -> true
            else -> false
        }

        if (cdnBaseUrls.isNotEmpty() && switchable) {
            // A failed switch only logs and plays from the manifest base URL instead of failing
            // the manifest parse.
            try {
                return switchCdn(representationInfo)
            } catch (e: Exception) {
                Logger2.warn(logTag, e) { "Error setting up mid stream CDN switching" }
                return representationInfo
            }
        }
        return representationInfo
    }

    override fun buildRepresentation(
        representationInfo: RepresentationInfo,
        label: String?,
        labels: List<y3.q_2>,
        extraDrmSchemeType: String?,
        extraDrmSchemeDatas: ArrayList<y3.k_2.b_2>,
        extraInbandEventStreams: ArrayList<Descriptor>
    ): Representation {

        // Every representation passes through the CDN switch before the parent builds it.
        return super.buildRepresentation(
            trySwitchCdn(representationInfo),
            label,
            labels,
            extraDrmSchemeType,
            extraDrmSchemeDatas,
            extraInbandEventStreams
        )
    }
}
