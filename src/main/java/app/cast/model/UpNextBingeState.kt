/*
 * Describes the up-next binge card as one immutable value: whether it shows, its text, image,
 * durations, end time, ratings, genre, seasons, call to action and binge variant.
 */
package app.cast.model

import app.catalog2.CtaBucket
import app.catalog2.FanCriticRating2
import java.time.Instant
import kotlin.time.Duration

/**
 * Represents binge state information.
 * Defines the appearance and content of the upNext binge card.
 */
data class UpNextBingeState(

    val isBingeCardVisible: Boolean,
    private val hasUpNextData: Boolean,
    val type: UpNextContentType?,
    val title: String?,
    val subtitle: String?,
    val backgroundUrl: String?,
    val isUserEntitled: Boolean,
    val duration: Duration?,
    val assetDuration: Duration?,
    val endsAtUtc: Instant?,
    val ratings: UpNextRatings?,
    val genre: String?,
    val seasons: Int?,
    val fanCriticRating: FanCriticRating2?,
    val cta: CtaBucket?,
    val bingeType: BingeVariant,
) {

    /**
     * Each content type keeps its string tag private, so outside code sees only the enum constant.
     */
    enum class UpNextContentType(private val value: String) {

        Movie("ASSET/MOVIE"),
        Programme("ASSET/PROGRAMME")
    }

    /**
     * Has no state and is not a data class, so two instances are equal only when they are the same
     * object.
     */
    class UpNextRatings
}
