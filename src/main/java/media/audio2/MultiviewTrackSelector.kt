package media.audio2

import android.content.Context
import android.util.Pair
import androidx.media3.exoplayer.z3_2
import b5.p_2
import b5.t_2
import b5.w_2
import app.logging3.LogTag
import app.logging3.Logger2
import y3.g0_2
import y3.i0_2
import y3.v_2

/**
 * This track selector supports watching content across multiple audio renderers
 */
open class MultiviewTrackSelector(
    context: Context,
    parameters: p_2.e_2,
    trackSelectionFactory: t_2.b_2,
) : p_2(
    context,
    parameters,
    trackSelectionFactory,
) {
    private val logger: Logger2 by lazy {
        Logger2.newTag(LogTag.resolveLogTag(this))
    }

    /**
     * Holds the renderer index of the last default audio definition. Stays -1 until m0 has
     * produced one.
     */
    private var preferredGroupIndex = -1
    /**
     * Set to the renderer whose track or group was explicitly overridden in params. Nothing here
     * clears it, so once set it keeps deciding the preferred renderer.
     */
    private var rendererOverride = -1

    // A renderer override, when set, decides the preferred renderer; otherwise the default index does.
    private fun isPreferredRenderer(
        rendererIndex: Int,
        defaultPreferredRendererIndex: Int,
    ): Boolean = if (rendererOverride != -1) {
        rendererOverride == rendererIndex
    } else {
        defaultPreferredRendererIndex == rendererIndex
    }

    private fun loggerTag() = logger.tag

    private fun List<Pair<t_2.a_2, Int>>.containsRenderer(rendererIndex: Int): Boolean =
        firstOrNull { it.second == rendererIndex } != null

    /**
     * The caller must pass a non-empty group, as p ensures before calling. Renderer groups are
     * compared only on the q of their first track, and empty groups are skipped so that a(0) is
     * never read on them.
     */
    private fun hasMatchingGroup(group: g0_2, rendererTrackGroups: Array<g0_2>): Boolean = rendererTrackGroups
        .asSequence()
        .filterNotNull()
        .filter { it.a > 0 }
        .any {
            it.a(0).q == group.a(0).q
        }

    /**
     * Runs the base selection once for each audio renderer, with parameters adjusted for that renderer.
     */
    override fun K(
        mappedTrackInfo: w_2.a_2,
        params: p_2.e_2,
        outDefinitions: Array<t_2.a_2?>,
    ) {
        // Only renderers with h equal to 1 get a pass. Each pass uses params rebuilt through n0
        // for that renderer, and all passes write into the same outDefinitions.
        for (rendererIndex in 0 until mappedTrackInfo.f()) {
            if (mappedTrackInfo.h(rendererIndex) == 1) {
                val paramsBuilder = params.a().n0(rendererIndex)
                super.K(
                    mappedTrackInfo,
                    paramsBuilder.F(),
                    outDefinitions,
                )
            }
        }
    }

    override fun L(
        mappedTrackInfo: w_2.a_2,
        params: i0_2,
        outDefinitions: Array<t_2.a_2?>,
    ) {
        // The base selection always runs with params rebuilt through G(1), never with the caller's
        // params unchanged.
        super.L(
            mappedTrackInfo,
            params
                .a()
                .G(1)
                .F(),
            outDefinitions,
        )
    }

    /**
     * Builds one audio track definition per audio renderer, all for the currently selected audio
     * format, and keeps the preferred audio renderer stable across selections.
     */
    override fun m0(
        mappedTrackInfo: w_2.a_2,
        rendererFormatSupports: Array<Array<IntArray>>,
        rendererMixedMimeTypeAdaptationSupports: IntArray,
        params: p_2.e_2,
    ): MutableList<Pair<t_2.a_2, Int>>? {
        // When l0 finds nothing, the whole audio selection is null and no renderer is examined.
        val groupSwapPair = l0(
            mappedTrackInfo,
            rendererFormatSupports,
            rendererMixedMimeTypeAdaptationSupports,
            params,
        ) ?: return null

        val selectedGroup: g0_2 = groupSwapPair.first.a
        var selectedTrack = selectedGroup.a(0)
        // Starts as the renderer l0 chose. Any override found later replaces it, so the last
        // override in renderer order wins.
        var classifierIndex = groupSwapPair.second

        for (rendererIndex in 0 until mappedTrackInfo.f()) {
            if (mappedTrackInfo.h(rendererIndex) == 1) {
                val rendererTrackGroup = mappedTrackInfo.i(rendererIndex)
                for (groupIndex in 0 until rendererTrackGroup.a) {
                    /** Check if the exact track has been selected */
                    val trackOverride = params.D[rendererTrackGroup.b(groupIndex)]
                    // A track override with no track indices is ignored. Otherwise its first
                    // listed track becomes the selected track.
                    trackOverride?.let {
                        if (it.b.isNotEmpty()) {
                            selectedTrack = it.a.a(it.b[0])
                            classifierIndex = rendererIndex
                            /** Update multiview renderer override */
                            rendererOverride = rendererIndex
                        }
                    }

                    /** Check if the exact track group has been selected */
                    val selectedGroupCandidate = mappedTrackInfo.i(rendererIndex)

                    // The group override is checked after the track override, so on the same
                    // renderer it takes precedence.
                    if (params.k(rendererIndex, selectedGroupCandidate)) {
                        params.j(rendererIndex, selectedGroupCandidate)?.let {
                            /** Take the first track of the overridden group. */
                            selectedTrack = selectedGroupCandidate.b(it.a).a(0)
                            classifierIndex = rendererIndex
                            /** Update multiview renderer override */
                            rendererOverride = rendererIndex
                        }
                    }
                }
            }
        }

        val selectedDefinitions = mutableListOf<Pair<t_2.a_2, Int>>()

        /**
         * Each audio renderer gets a definition for the selected format, or else for its first group
         */
        for (rendererIndex in 0 until mappedTrackInfo.f()) {
            if (mappedTrackInfo.h(rendererIndex) == 1) {
                val trackGroupArray = mappedTrackInfo.i(rendererIndex)
                var selectedDefinition: Pair<t_2.a_2, Int>? = null

                for (groupIndex in 0 until trackGroupArray.a) {
                    // Groups are matched on the q of their first track, so every audio renderer
                    // gets the same format. Only track 0 of a group is ever selected.
                    if (trackGroupArray.b(groupIndex).a(0).q == selectedTrack.q) {
                        selectedDefinition = Pair.create(
                            t_2.a_2(
                                trackGroupArray.b(groupIndex),
                                intArrayOf(0),
                                0,
                                isPreferredRenderer(rendererIndex, classifierIndex),
                            ),
                            rendererIndex,
                        )
                        break
                    }
                }

                if (selectedDefinition == null) {
                    // With no matching group, a renderer falls back to its first group. When e()
                    // is true, the renderer gets no definition at all.
                    if (!trackGroupArray.e()) {
                        selectedDefinition = Pair.create(
                            t_2.a_2(
                                trackGroupArray.b(0),
                                intArrayOf(0),
                                0,
                                isPreferredRenderer(rendererIndex, classifierIndex),
                            ),
                            rendererIndex,
                        )
                    }
                }
                selectedDefinition?.let {
                    selectedDefinitions.add(it)
                }
            }
        }

        /**
         * Remember the renderer of the default definition as the preferred one. If the previously
         * preferred renderer got no definition, the default definition is moved onto it instead.
         */
        val preferredAudioDefinition = selectedDefinitions.firstOrNull { r -> r.first.d }
        // The d flag is the isPreferredRenderer value passed above. preferredRenderer is -1 when
        // no definition carries it.
        val preferredRenderer = preferredAudioDefinition?.second ?: -1
        // Example: renderer 2 was preferred before, but now only renderers 0 and 1 get
        // definitions, with 1 flagged. The pair for renderer 1 is relabelled to renderer 2, and
        // preferredGroupIndex stays 2.
        if (preferredGroupIndex == -1 || selectedDefinitions.containsRenderer(preferredGroupIndex)) {
            preferredGroupIndex = preferredRenderer
        } else {
            val defaultRendererGroupDefinitionsIndex = selectedDefinitions.indexOfFirst { it.first.d }
            if (defaultRendererGroupDefinitionsIndex != -1) {
                selectedDefinitions[defaultRendererGroupDefinitionsIndex] =
                    Pair.create(selectedDefinitions[defaultRendererGroupDefinitionsIndex].first, preferredGroupIndex)
            }
        }

        return selectedDefinitions
    }

    /**
     * Assigns an audio group to the first audio renderer that does not already hold a group with
     * the same format. When no such renderer is left, the default assignment is used.
     */
    override fun p(
        rendererCapabilities: Array<z3_2>,
        group: g0_2,
        rendererTrackGroupCounts: IntArray,
        rendererTrackGroups: Array<Array<g0_2>>,
        rendererFormatSupports: Array<Array<IntArray>>,
    ): Int {
        // An empty group has no first track to inspect, so it goes straight to the default
        // assignment.
        if (group.a == 0) {
            return super.p(
                rendererCapabilities,
                group,
                rendererTrackGroupCounts,
                rendererTrackGroups,
                rendererFormatSupports,
            )
        }

        // Only groups whose first track's q passes v_2.o are spread across renderers. All others
        // use the default assignment.
        if (!v_2.o(group.a(0).q)) {
            return super.p(
                rendererCapabilities,
                group,
                rendererTrackGroupCounts,
                rendererTrackGroups,
                rendererFormatSupports,
            )
        }

        var assignedElseWhere: Int = -1
        for (index in rendererCapabilities.indices) {
            // Renderers are tried in index order. A format already held by an audio renderer is
            // not assigned to it again while another audio renderer lacks it.
            if (rendererCapabilities[index].h() == 1 &&
                hasMatchingGroup(group, rendererTrackGroups[index]).not()
            ) {
                /** First audio renderer without a group of the same format */
                assignedElseWhere = index
                break
            }
        }

        // When there are more same-format groups than audio renderers, the extra groups get the
        // default assignment.
        if (assignedElseWhere == -1) {
            val message = "WARNING!! Not enough  audio renderers for multiview." +
                " Assigning group ${group.b} to default renderer"
            Logger2.warn(loggerTag()) { message }
            return super.p(
                rendererCapabilities,
                group,
                rendererTrackGroupCounts,
                rendererTrackGroups,
                rendererFormatSupports,
            )
        }

        return assignedElseWhere
    }
}
