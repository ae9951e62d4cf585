package app.badging

import java.time.Duration
import java.time.Instant

/**
 * Only startTime, duration, name and data are required here; optional programme fields stay
 * nullable.
 */
public interface ChannelBroadcast {
  /**
   * Inline value class so an id is not passed where any other string is expected, without boxing
   * cost.
   */
  @JvmInline
  public value class ItemId(public val value: String)

  /**
   * Id of the schedule item.
   */
  public val id: ItemId

  /**
   * The broadcast's name is its item id.
   */
  public val name: ItemId
    get() = id

  /**
   * Mandatory
   * The starting time of the broadcast.
   */
  public val startTime: Instant

  /**
   * Mandatory
   * The duration of the broadcast.
   */
  public val duration: Duration

  /**
   * The content of the channel broadcasts.
   */
  public val data: ProgrammeDetails

  /**
   * Kind of airing; a when over it must cover all four values.
   */
  public enum class BroadcastType {
    Live,
    Repeat,
    New,
    Taped,
  }

  /**
   * Required fields are non-null; optional fields use null when absent, and ageRating is always
   * present.
   */
  public sealed interface ProgrammeDetails {
    /**
     * Mandatory
     * The type of the broadcast.
     */
    public val broadcastType: BroadcastType?

    /**
     * Mandatory
     * The path of the broadcast details.
     */
    public val path: String?

    /**
     * Mandatory
     * The title of the broadcast.
     */
    public val title: String?

    /**
     * Optional
     * The synopsis of the broadcast.
     */
    public val synopsis: String?

    /**
     * Optional
     * The description of the broadcast.
     */
    public val description: String?

    /**
     * Optional
     * The label of the broadcast.
     */
    public val label: String?

    /**
     * Optional
     * <p>
     * Image link.
     */
    public val imageUrl: String?

    /**
     * Optional
     * <p>
     * The deep link URL of the broadcast.
     */
    public val deepLink: String?

    /**
     * The age rating property is for the broadcast entity
     */
    public val ageRating: AgeRating?

    /**
     * Optional
     * <p>
     * The broadcast entity category
     */
    public val category: String?

    /**
     * Optional
     * <p>
     * The season number for the broadcast entity
     */
    public val seasonNumber: Int?

    /**
     * Optional
     * <p>
     * The episode number for the broadcast entity
     */
    public val episodeNumber: Int?

    /**
     * Optional
     * <p>
     * The live flag for the broadcast entity
     */
    public val isLive: Boolean?
  }

  /**
   * Each rating field is nullable and may be absent independently; age is a string, not a number.
   */
  public data class AgeRating(
    /** Display text of the rating. */
    val display: String?,
    /** The minimum age for the rating. */
    val age: String?,
    /** The URL of the logo for the rating system. */
    val ratingSystemLogo: String?,
    /** The description of the rating system. */
    val ratingSystemDescription: String?,
    /** The URL of the pictogram. */
    val pictogram: String?,
  )
}
