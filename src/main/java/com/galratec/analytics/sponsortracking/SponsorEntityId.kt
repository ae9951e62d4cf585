package com.galratec.analytics.sponsortracking

/**
 * Any entity ID that can have sponsor tracking logic.
 */
internal interface SponsorEntityId {
  /**
   * The ID of the entity containing sponsor ads
   */
  val id: String
}
