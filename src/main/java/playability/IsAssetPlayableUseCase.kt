package playability

import com.selnelix.domain.common.ContentType
import playback3.ProgramStatus
import railconfig.CollectionType
import java.time.Clock

/**
 * Whether a clicked asset starts playing (or opens its playlist or channel) rather than opening
 * its details page or paywall (in no file; written from AssetClickHandlerImpl, which resolves a
 * playable asset to playback and any other to its PDP, paywall or nothing):
 * - anything on the continue-watching rail resumes;
 * - playlists and VOD or linear channels open as such;
 * - a linear slot plays while it airs and its channel can be streamed;
 * - a single live event plays while live (until its window ends) and as a replay;
 * - episodes and shortform play; programmes, series and collections open their page.
 */
class IsAssetPlayableUseCase(
    private val clock: Clock,
) {
    operator fun invoke(params: Params): Boolean {
        val input = params.assetInput as AssetPlayability.AssetInput
        if (CollectionType.fromTemplate(input.collectionTemplate) == CollectionType.CONTINUE_WATCHING) return true
        val type = ContentType.fromString(input.contentType)
        return when {
            type.isPlaylist() || type.isBFFChannel() -> true
            type.isLinear() -> (params.nowAiringInfo as NowAiringInfo.Data).let { it.isNow && it.isStreamable }
            type.isSle() -> (params.sleProgramStatus as SleProgramStatus.Data).isWatchable()
            type == ContentType.TYPE_ASSET_EPISODE || type.isShortform() -> true
            else -> false
        }
    }

    private fun SleProgramStatus.Data.isWatchable(): Boolean = when (programStatus) {
        ProgramStatus.LIVE -> eventWindow.endTimeInSeconds?.let { clock.instant().epochSecond < it } ?: true
        ProgramStatus.REPLAY -> true
        else -> false
    }

    data class Params(
        val assetInput: AssetPlayability,
        val sleProgramStatus: SleProgramStatus,
        val nowAiringInfo: NowAiringInfo,
    )
}
