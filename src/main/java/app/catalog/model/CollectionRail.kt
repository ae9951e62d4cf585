/*
 * Models one catalogue rail as an immutable value implementing RailDefinition. It joins the rail's
 * identity and metadata with its tile list, images keyed both by type and by area, and its
 * display, scheduling, campaign and availability details.
 */
package app.catalog.model

import app.catalog.model.RailDefinition.AtomId
import app.catalog.model.RailDefinition.ContentId
import app.catalog.model.RailDefinition.Metadata
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItemList

/**
 * Being a data class, equality, hashCode and copy cover every constructor property. Two rails are
 * therefore equal only when their tile lists, image maps and sponsor lists also compare equal.
 */
@Instrumented
data class CollectionRail(
    override val id: ContentId,
    val atomId: AtomId,
    override val metadata: Metadata,
    val type: CatalogueItemType,
    override val sectionNavigation: String?,
    val showAds: Boolean,
    val title: String?,
    val slug: String?,
    val catalogueType: CatalogueSource?,
    val description: String?,
    val tiles: LazyItemList<Content>,
    override val linkId: LinkType?,
    val maxItems: Int?,
    val images: Map<Image.ImageType, Image>,
    val imagesByArea: Map<Image.ImageArea, Image>,
    val imageTemplate: ImageTemplate?,
    val privacyRestrictions: List<String>,
    val contentSegments: List<String>,
    val sponsors: List<Sponsor>,
    val orientation: String?,
    val tagline: String?,
    val shortDescription: String?,
    val scheduleInfo: ScheduleInfo?,
    val assetCampaign: AssetCampaign?,
    val state: AvailabilityState,
    val isKidsContent: Boolean,
    val shouldShowBrandAnimation: Boolean?
) : RailDefinition
