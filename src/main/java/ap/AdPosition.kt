package ap

import javax.inject.Inject

/**
 * Which badge a tile of a live event shows (the tile cells' "should show SLE live badge" use case):
 * LIVE while the event is on, REPLAY for its replay, else none. In no file: written from its
 * caller (TileCellView.bindLiveBadge), which passes the asset's event stage and airing type.
 */
class AdPosition @Inject constructor() {

    enum class Type { LIVE, REPLAY, NONE }

    data class Request(val eventStage: String?, val airingType: String?)

    /**
     * The event stage wins (the backend's offer stages, LIVE and REPLAY); without one, a live
     * airing type counts as live.
     */
    operator fun invoke(request: Request): Type = when {
        request.eventStage.equals(LIVE, ignoreCase = true) -> Type.LIVE
        request.eventStage.equals(REPLAY, ignoreCase = true) -> Type.REPLAY
        request.eventStage.isNullOrEmpty() && request.airingType.equals(LIVE, ignoreCase = true) -> Type.LIVE
        else -> Type.NONE
    }

    private companion object {
        const val LIVE = "LIVE"
        const val REPLAY = "REPLAY"
    }
}
