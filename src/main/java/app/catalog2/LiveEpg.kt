/*
 * Carries titles, image, channel logo, timing and stream position, and serves as both MenuItem2
 * and ContentMarker through the required id and type.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant

  /**
   * Start and end appear both as Long fields and as Instant fields, and nothing here keeps the two
   * forms in step.
   */
  @Instrumented
  data class LiveEpg(
    override val id: String,
    override val type: ContentType2,
    val title: String?,
    val programmeTitle: String?,
    val slug: String?,
    val uri: String?,
    val image: Image?,
    val linkId: String?,
    val channelLogo: String?,
    val classification: String?,
    val elapsedSeconds: Long?,
    val duration: Duration?,
    val startTime: Long?,
    val endTime: Long?,
    val startTimeEpoch: Instant?,
    val endTimeEpoch: Instant?,
    val sectionNavigation: String?,
    val streamPosition: Int?,
  ) : MenuItem2, ContentMarker
