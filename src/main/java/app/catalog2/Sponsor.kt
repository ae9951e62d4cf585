/*
 * Models a sponsor with images, tracking id, creation date and two pixel URLs, serving as a
 * MenuItem2 through required id and type.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.LocalDate

@Instrumented
data class Sponsor(
    override val id: String,
    override val type: ContentType2,
    val images: List<Image>?,
    val campaignTrackingId: String?,
    val createdDate: LocalDate?,
    val name: String?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdpartyUrl: String?,
    val title: String?,
  ) : MenuItem2
