/*
 * Flattens a BrowsePage and its nested actions, render hint, refresh policy and asset campaign
 * into one 44-column browse_page row. b() supplies the insert text, whose column list fixes
 * placeholder positions 1 to 44, and a() binds every position in that order. Absent nested objects
 * are written as runs of NULL, booleans as 1 or 0, and durations and dates as Long values, so the
 * row holds only text, integers and NULL. Adding or moving a column means editing the column list
 * and the indices in a() together.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.j_2
import browse.db.entity.ActionsEntity
import browse.db.entity.AssetCampaignEntity
import browse.db.entity.BrowsePage
import browse.db.entity.CampaignPlacement
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.TtlEntity
import com.newrelic.agent.android.instrumentation.Instrumented
import converters.DateConverter
import sqlite.SQLiteStatement

@Instrumented
class BrowsePageInserter internal constructor() : j_2<BrowsePage>() {
  /**
   * Unlike the sibling inserters, this statement has no OR clause, so SQLite's default conflict
   * handling, ABORT, applies to it.
   */
  override fun b(): String =
      "INSERT INTO `browse_page` (`page_id`,`atom_id`,`type`,`updated_at`,`title`,`slug`,`section_navigation`,`is_kids_content`,`actions_expand`,`actions_refresh`,`actions_open`,`render_hint_orientation`,`render_hint_template`,`render_hint_group_template`,`render_hint_sub_template`,`render_hint_view_all`,`render_hint_hide_title`,`render_hint_hide_logo`,`render_hint_sort`,`render_hint_autoplay`,`render_hint_show_if_kids_profile`,`render_hint_interaction`,`render_hint_secondary_navigation`,`render_hint_numbered_rail`,`render_hint_style`,`render_hint_title`,`render_hint_eyebrow`,`render_hint_tile_metadata_area`,`render_hint_cta_set`,`render_hint_context_menu_cta_set`,`render_hint_image_template`,`refresh_policy_cooldown`,`refresh_policy_ttl_value`,`refresh_policy_ttl_type`,`asset_campaign_id`,`asset_campaign_campaign_tracking_id`,`asset_campaign_type`,`asset_campaign_name`,`asset_campaign_pixel_free_wheel_url`,`asset_campaign_pixel_third_party_url`,`asset_campaign_created_date`,`asset_campaign_title`,`asset_campaign_placement_spotlight`,`asset_campaign_placement_showcase`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Binds positions 1 to 44 in column order. Every branch below binds each of its positions, null
   * or not, so no value left on the statement from an earlier binding is carried into this row.
   */
  protected override fun a(statement: SQLiteStatement, entity: BrowsePage) {
    // id, atomId and type are bound without a null check, so the entity must always supply them.
    // Only the nullable fields further down get a NULL branch.
    statement.bindText(index = 1, value = entity.id)
    statement.bindText(index = 2, value = entity.atomId)
    statement.bindText(index = 3, value = entity.type)
    // updatedAt is required and is turned into a Long by DateConverter.toTimestamp before binding.
    // The converter alone decides how that Long is computed.
    val _tmp: Long = DateConverter.toTimestamp(entity.updatedAt)
    statement.bindLong(index = 4, value = _tmp)
    // The page-level nullable text fields at positions 5 to 7 follow one rule: a null property
    // becomes SQL NULL, and otherwise its text is bound unchanged.
    val _tmpTitle: String? = entity.title
    if (_tmpTitle == null) {
      statement.bindNull(index = 5)
    } else {
      statement.bindText(index = 5, value = _tmpTitle)
    }
    val _tmpSlug: String? = entity.slug
    if (_tmpSlug == null) {
      statement.bindNull(index = 6)
    } else {
      statement.bindText(index = 6, value = _tmpSlug)
    }
    val _tmpSectionNavigation: String? = entity.sectionNavigation
    if (_tmpSectionNavigation == null) {
      statement.bindNull(index = 7)
    } else {
      statement.bindText(index = 7, value = _tmpSectionNavigation)
    }
    // The non-null flag is stored as an integer, true as 1 and false as 0, so is_kids_content is
    // never NULL.
    val _tmp_1: Int = if (entity.isKidsContent) 1 else 0
    statement.bindLong(index = 8, value = _tmp_1.toLong())
    // Columns 9 to 11 hold the embedded actions. A missing actions object and one whose fields are
    // all null both give three NULLs, so the row cannot tell the two apart.
    val actions: ActionsEntity? = entity.actions
    if (actions != null) {
      val _tmpExpand: String? = actions.expand
      if (_tmpExpand == null) {
        statement.bindNull(index = 9)
      } else {
        statement.bindText(index = 9, value = _tmpExpand)
      }
      val _tmpRefresh: String? = actions.refresh
      if (_tmpRefresh == null) {
        statement.bindNull(index = 10)
      } else {
        statement.bindText(index = 10, value = _tmpRefresh)
      }
      val _tmpOpen: String? = actions.open
      if (_tmpOpen == null) {
        statement.bindNull(index = 11)
      } else {
        statement.bindText(index = 11, value = _tmpOpen)
      }
    } else {
      // These NULLs cover the same three positions as the branch above, so both paths leave
      // columns 9 to 11 bound.
      statement.bindNull(index = 9)
      statement.bindNull(index = 10)
      statement.bindNull(index = 11)
    }
    // Columns 12 to 31 hold the embedded render hint. Text fields sit at 12–15 and 25–31, and
    // nullable booleans sit at 16–24.
    val renderHint: RenderHintEntity? = entity.renderHint
    if (renderHint != null) {
      val _tmpOrientation: String? = renderHint.orientation
      if (_tmpOrientation == null) {
        statement.bindNull(index = 12)
      } else {
        statement.bindText(index = 12, value = _tmpOrientation)
      }
      val _tmpTemplate: String? = renderHint.template
      if (_tmpTemplate == null) {
        statement.bindNull(index = 13)
      } else {
        statement.bindText(index = 13, value = _tmpTemplate)
      }
      val _tmpGroupTemplate: String? = renderHint.groupTemplate
      if (_tmpGroupTemplate == null) {
        statement.bindNull(index = 14)
      } else {
        statement.bindText(index = 14, value = _tmpGroupTemplate)
      }
      val _tmpSubTemplate: String? = renderHint.subTemplate
      if (_tmpSubTemplate == null) {
        statement.bindNull(index = 15)
      } else {
        statement.bindText(index = 15, value = _tmpSubTemplate)
      }
      val _tmpViewAll: Boolean? = renderHint.viewAll
      // Each nullable Boolean keeps three states: true binds 1, false binds 0 and null binds NULL.
      // For example, viewAll = false stores 0, while a missing viewAll stores NULL.
      val _tmp_2: Int? = _tmpViewAll?.let { _tmpViewAll_1 -> if (_tmpViewAll_1) 1 else 0 }
      if (_tmp_2 == null) {
        statement.bindNull(index = 16)
      } else {
        statement.bindLong(index = 16, value = _tmp_2.toLong())
      }
      val _tmpHideTitle: Boolean? = renderHint.hideTitle
      val _tmp_3: Int? = _tmpHideTitle?.let { _tmpHideTitle_1 -> if (_tmpHideTitle_1) 1 else 0 }
      if (_tmp_3 == null) {
        statement.bindNull(index = 17)
      } else {
        statement.bindLong(index = 17, value = _tmp_3.toLong())
      }
      val _tmpHideLogo: Boolean? = renderHint.hideLogo
      val _tmp_4: Int? = _tmpHideLogo?.let { _tmpHideLogo_1 -> if (_tmpHideLogo_1) 1 else 0 }
      if (_tmp_4 == null) {
        statement.bindNull(index = 18)
      } else {
        statement.bindLong(index = 18, value = _tmp_4.toLong())
      }
      val _tmpSort: Boolean? = renderHint.sort
      val _tmp_5: Int? = _tmpSort?.let { _tmpSort_1 -> if (_tmpSort_1) 1 else 0 }
      if (_tmp_5 == null) {
        statement.bindNull(index = 19)
      } else {
        statement.bindLong(index = 19, value = _tmp_5.toLong())
      }
      val _tmpAutoplay: Boolean? = renderHint.autoplay
      val _tmp_6: Int? = _tmpAutoplay?.let { _tmpAutoplay_1 -> if (_tmpAutoplay_1) 1 else 0 }
      if (_tmp_6 == null) {
        statement.bindNull(index = 20)
      } else {
        statement.bindLong(index = 20, value = _tmp_6.toLong())
      }
      val _tmpShowIfKidsProfile: Boolean? = renderHint.showIfKidsProfile
      val _tmp_7: Int? = _tmpShowIfKidsProfile?.let { _tmpShowIfKidsProfile_1 -> if (_tmpShowIfKidsProfile_1) 1 else 0 }
      if (_tmp_7 == null) {
        statement.bindNull(index = 21)
      } else {
        statement.bindLong(index = 21, value = _tmp_7.toLong())
      }
      val _tmpInteraction: Boolean? = renderHint.interaction
      val _tmp_8: Int? = _tmpInteraction?.let { _tmpInteraction_1 -> if (_tmpInteraction_1) 1 else 0 }
      if (_tmp_8 == null) {
        statement.bindNull(index = 22)
      } else {
        statement.bindLong(index = 22, value = _tmp_8.toLong())
      }
      val _tmpSecondaryNavigation: Boolean? = renderHint.secondaryNavigation
      val _tmp_9: Int? = _tmpSecondaryNavigation?.let { _tmpSecondaryNavigation_1 -> if (_tmpSecondaryNavigation_1) 1 else 0 }
      if (_tmp_9 == null) {
        statement.bindNull(index = 23)
      } else {
        statement.bindLong(index = 23, value = _tmp_9.toLong())
      }
      val _tmpNumberedRail: Boolean? = renderHint.numberedRail
      val _tmp_10: Int? = _tmpNumberedRail?.let { _tmpNumberedRail_1 -> if (_tmpNumberedRail_1) 1 else 0 }
      if (_tmp_10 == null) {
        statement.bindNull(index = 24)
      } else {
        statement.bindLong(index = 24, value = _tmp_10.toLong())
      }
      // Text fields resume at position 25, after the nine boolean flags at 16 to 24.
      val _tmpStyle: String? = renderHint.style
      if (_tmpStyle == null) {
        statement.bindNull(index = 25)
      } else {
        statement.bindText(index = 25, value = _tmpStyle)
      }
      // renderHint.title goes to render_hint_title at position 26, separate from the page's own
      // title at position 5.
      val _tmpTitle_1: String? = renderHint.title
      if (_tmpTitle_1 == null) {
        statement.bindNull(index = 26)
      } else {
        statement.bindText(index = 26, value = _tmpTitle_1)
      }
      val _tmpEyebrow: String? = renderHint.eyebrow
      if (_tmpEyebrow == null) {
        statement.bindNull(index = 27)
      } else {
        statement.bindText(index = 27, value = _tmpEyebrow)
      }
      val _tmpTileMetadataArea: String? = renderHint.tileMetadataArea
      if (_tmpTileMetadataArea == null) {
        statement.bindNull(index = 28)
      } else {
        statement.bindText(index = 28, value = _tmpTileMetadataArea)
      }
      val _tmpCtaSet: String? = renderHint.ctaSet
      if (_tmpCtaSet == null) {
        statement.bindNull(index = 29)
      } else {
        statement.bindText(index = 29, value = _tmpCtaSet)
      }
      val _tmpContextMenuCtaSet: String? = renderHint.contextMenuCtaSet
      if (_tmpContextMenuCtaSet == null) {
        statement.bindNull(index = 30)
      } else {
        statement.bindText(index = 30, value = _tmpContextMenuCtaSet)
      }
      val _tmpImageTemplate: String? = renderHint.imageTemplate
      if (_tmpImageTemplate == null) {
        statement.bindNull(index = 31)
      } else {
        statement.bindText(index = 31, value = _tmpImageTemplate)
      }
    } else {
      // There are twenty NULLs, one for each of positions 12 to 31, matching the twenty columns
      // bound when a render hint is present.
      statement.bindNull(index = 12)
      statement.bindNull(index = 13)
      statement.bindNull(index = 14)
      statement.bindNull(index = 15)
      statement.bindNull(index = 16)
      statement.bindNull(index = 17)
      statement.bindNull(index = 18)
      statement.bindNull(index = 19)
      statement.bindNull(index = 20)
      statement.bindNull(index = 21)
      statement.bindNull(index = 22)
      statement.bindNull(index = 23)
      statement.bindNull(index = 24)
      statement.bindNull(index = 25)
      statement.bindNull(index = 26)
      statement.bindNull(index = 27)
      statement.bindNull(index = 28)
      statement.bindNull(index = 29)
      statement.bindNull(index = 30)
      statement.bindNull(index = 31)
    }
    // refreshPolicy is not nullable, so it is read without a guard; only its cooldown and ttl may
    // be absent.
    val refreshPolicy: RefreshPolicyEntity = entity.refreshPolicy
    // A cooldown is bound as the Long its toMillis() returns. A missing cooldown becomes NULL
    // rather than 0.
    val _tmpCooldown: Long? = refreshPolicy.cooldown?.let { _tmpCooldown_1 -> _tmpCooldown_1.toMillis() }
    if (_tmpCooldown == null) {
      statement.bindNull(index = 32)
    } else {
      statement.bindLong(index = 32, value = _tmpCooldown)
    }
    val ttl: TtlEntity? = refreshPolicy.ttl
    // ttl_value and ttl_type are filled or cleared together. A present ttl binds its value via
    // toMillis() and its non-null type as text, while a missing ttl puts NULL in both, so a row
    // never holds just one of the pair.
    if (ttl != null) {
      val _tmp_11: Long = ttl.value.toMillis()
      statement.bindLong(index = 33, value = _tmp_11)
      statement.bindText(index = 34, value = ttl.type)
    } else {
      statement.bindNull(index = 33)
      statement.bindNull(index = 34)
    }
    // Columns 35 to 44 hold the asset campaign. Its id is bound without a null check, so a present
    // campaign always writes a non-null asset_campaign_id.
    val assetCampaign: AssetCampaignEntity? = entity.assetCampaign
    if (assetCampaign != null) {
      statement.bindText(index = 35, value = assetCampaign.id)
      val _tmpCampaignTrackingId: String? = assetCampaign.campaignTrackingId
      if (_tmpCampaignTrackingId == null) {
        statement.bindNull(index = 36)
      } else {
        statement.bindText(index = 36, value = _tmpCampaignTrackingId)
      }
      val _tmpType: String? = assetCampaign.type
      if (_tmpType == null) {
        statement.bindNull(index = 37)
      } else {
        statement.bindText(index = 37, value = _tmpType)
      }
      val _tmpName: String? = assetCampaign.name
      if (_tmpName == null) {
        statement.bindNull(index = 38)
      } else {
        statement.bindText(index = 38, value = _tmpName)
      }
      val _tmpPixelFreeWheelUrl: String? = assetCampaign.pixelFreeWheelUrl
      if (_tmpPixelFreeWheelUrl == null) {
        statement.bindNull(index = 39)
      } else {
        statement.bindText(index = 39, value = _tmpPixelFreeWheelUrl)
      }
      val _tmpPixelThirdPartyUrl: String? = assetCampaign.pixelThirdPartyUrl
      if (_tmpPixelThirdPartyUrl == null) {
        statement.bindNull(index = 40)
      } else {
        statement.bindText(index = 40, value = _tmpPixelThirdPartyUrl)
      }
      // createdDate is already a Long and is bound as is, with no converter, unlike updated_at
      // above.
      val _tmpCreatedDate: Long? = assetCampaign.createdDate
      if (_tmpCreatedDate == null) {
        statement.bindNull(index = 41)
      } else {
        statement.bindLong(index = 41, value = _tmpCreatedDate)
      }
      val _tmpTitle_2: String? = assetCampaign.title
      if (_tmpTitle_2 == null) {
        statement.bindNull(index = 42)
      } else {
        statement.bindText(index = 42, value = _tmpTitle_2)
      }
      // placement is nested one level deeper. Its two nullable booleans use the same 1, 0 or NULL
      // scheme, and a missing placement leaves both columns NULL.
      val placement: CampaignPlacement? = assetCampaign.placement
      if (placement != null) {
        val _tmpSpotlight: Boolean? = placement.spotlight
        // For example, spotlight = true gives 1 at position 43, while showcase = null gives NULL
        // at position 44.
        val _tmp_12: Int? = _tmpSpotlight?.let { _tmpSpotlight_1 -> if (_tmpSpotlight_1) 1 else 0 }
        if (_tmp_12 == null) {
          statement.bindNull(index = 43)
        } else {
          statement.bindLong(index = 43, value = _tmp_12.toLong())
        }
        val _tmpShowcase: Boolean? = placement.showcase
        val _tmp_13: Int? = _tmpShowcase?.let { _tmpShowcase_1 -> if (_tmpShowcase_1) 1 else 0 }
        if (_tmp_13 == null) {
          statement.bindNull(index = 44)
        } else {
          statement.bindLong(index = 44, value = _tmp_13.toLong())
        }
      } else {
        statement.bindNull(index = 43)
        statement.bindNull(index = 44)
      }
    } else {
      // With no campaign, all ten positions 35 to 44 are NULL, including the placement pair that
      // is otherwise handled inside the campaign branch.
      statement.bindNull(index = 35)
      statement.bindNull(index = 36)
      statement.bindNull(index = 37)
      statement.bindNull(index = 38)
      statement.bindNull(index = 39)
      statement.bindNull(index = 40)
      statement.bindNull(index = 41)
      statement.bindNull(index = 42)
      statement.bindNull(index = 43)
      statement.bindNull(index = 44)
    }
  }
}
