package app.badging

import annotations.Marker
import com.newrelic.agent.android.instrumentation.Instrumented
import app.cta.CallToAction
import kotlin.jvm.JvmInline

/**
 * Sealed, so a when over LinearChannel and VodChannel is exhaustive; adding a subtype makes such expressions
 * fail to compile until they handle it.
 */
@Instrumented
public sealed interface ChannelItem {
  /**
   * Logo of channel
   */
  public val logo: ChannelLogo?

  /**
   * Service key of channel
   */
  public val serviceKey: String

  /**
   * ID of channel
   */
  public val id: ChannelId

  /**
   * Name of channel
   */
  public val name: String?

  public val sectionNavigation: String?

  /**
   * CTAs associated with this channel
   */
  public val ctas: Map<String, List<CallToAction>>?

  /**
   * Schedule items, what is playing on the channel
   */
  public val scheduleItems: List<ChannelBroadcast>

  public val unboundId: String?

  /**
   * Name of channel type
   */
  public val channelType: String

  public val notification: String?

  /**
   * Badging information for the channel
   */
  public val badging: Badging2?

  public val railCtaSetRenderHint: String?
  @Instrumented
  public data class LinearChannel(
    /**
     * ID of channel
     */
    override val id: ChannelId,
    /**
     * Name of channel
     */
    override val name: String?,
    /**
     * Logo of channel
     */
    override val logo: ChannelLogo?,
    public val logoStyle: String,
    /**
     * Rank of channel
     */
    public val rank: Int?,
    override val sectionNavigation: String?,
    /**
     * Index of the scheduled item which the user should be landing on
     */
    public val initialScheduledItemIndex: Int? = null,
    /**
     * Schedule items, what is playing on the channel
     */
    override val scheduleItems: List<LinearChannelScheduleItem>,
    /**
     * Service key of channel
     */
    override val serviceKey: String,
    public val advisory: List<ChannelsRatingsAdvisory>,
    public val privacyRestrictions: List<String>,
    public val classification: List<String>,
    public val boundId: String?,
    override val unboundId: String?,
    override val ctas: Map<String, List<CallToAction>>?,
    override val notification: String?,
    override val badging: Badging2?,
    override val railCtaSetRenderHint: String?,
    /**
     * EPG Number for channel
     */
    public val epgNumber: Int?,
    public val contentSegments: List<String>,
  ) : ChannelItem {
    // Fixed per subtype rather than passed in, so every LinearChannel reports "linearChannel" whatever
    // data built it; it is a body property, so it is not part of equals, hashCode, copy or
    // toString.
    override val channelType: String = "linearChannel"
  }

  /**
   * Wraps the raw string so a channel ID cannot be passed where another String is expected; as a
   * value class it is usually stored as the bare String at runtime.
   */
  @Marker
  @Instrumented
  @JvmInline
  public value class ChannelId(
    public val `value`: String,
  )

  /**
   * Same shape as LinearChannel except that schedule items are VodChannelScheduleItem and there is no
   * epgNumber or contentSegments.
   */
  @Instrumented
  public data class VodChannel(
    /**
     * ID of channel
     */
    override val id: ChannelId,
    /**
     * Name of channel
     */
    override val name: String?,
    /**
     * Logo of channel
     */
    override val logo: ChannelLogo?,
    public val logoStyle: String,
    /**
     * Rank of channel
     */
    public val rank: Int?,
    override val sectionNavigation: String?,
    public val initialScheduledItemIndex: Int? = null,
    /**
     * Schedule items, what is playing on the channel
     */
    override val scheduleItems: List<VodChannelScheduleItem>,
    /**
     * Service key of channel
     */
    override val serviceKey: String,
    public val advisory: List<ChannelsRatingsAdvisory>,
    public val privacyRestrictions: List<String>,
    public val classification: List<String>,
    public val boundId: String?,
    override val unboundId: String?,
    override val ctas: Map<String, List<CallToAction>>?,
    override val notification: String?,
    override val badging: Badging2?,
    override val railCtaSetRenderHint: String?,
  ) : ChannelItem {
    /**
     * Fixed to "vodChannel" for every VodChannel; as a body property it stays out of equals, hashCode,
     * copy and toString, so two Vod values differ only by constructor fields.
     */
    override val channelType: String = "vodChannel"
  }
}
