package app.shortform

import dto.RailChildrenDto
import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer
import java.time.Instant

/**
 * A personalised rail (continue watching) as the sections endpoint returns it and as the
 * continue-watching store keeps it. releasedAt is read as epoch milliseconds.
 */
@Serializable
data class AudioItem(
    val id: String,
    val title: String?,
    val slug: String?,
    val mainCredit: Image?,
    val linkUrl: String?,
    val linkTarget: String?,
    val linkText: String?,
    val linkType: String?,
    @Serializable(with = JavaInstantMillisSerializer::class)
    val releasedAt: Instant?,
    val subtitle: String?,
    val description: String?,
    val credits: List<Image>,
    val sectionNavigation: String?,
    val synopsis: String?,
    val slot: LinkInfoDto?,
    val position: Int?,
    val video: RenderHint?,
    val tags: List<String>?,
    val year: Int?,
    val rating: String?,
    val classification: String?,
    val channelName: String?,
    val providerName: String?,
    val providerLogo: String?,
    val featured: Boolean?,
    val artwork: SectionsLinksDto?,
    val categories: List<String>?,
    val assets: List<RailChildrenDto>?,
    val mainAsset: RailChildrenDto?,
    val offset: OffsetDto?,
    val externalId: String?,
) : ContentItem
