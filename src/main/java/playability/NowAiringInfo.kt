package playability

/**
 * A linear slot's airing state for the playability check (in no file; written from
 * AssetClickHandlerImpl's call): whether it airs now and whether its channel can be streamed.
 */
sealed interface NowAiringInfo {
    data class Data(
        val isNow: Boolean,
        val isStreamable: Boolean,
    ) : NowAiringInfo
}
