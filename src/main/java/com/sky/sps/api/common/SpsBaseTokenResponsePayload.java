/*
 * Extends the asset response with third-party, bookmark and protection data plus a mandatory-PIN
 * flag. Most getters read one value from a ThirdParties sub-object. They return null when either
 * mThirdParties or that sub-object is absent, so callers need not walk the chain themselves. The
 * fields mThirdParties, bookMark and mProtection are public and can be read or replaced directly,
 * not only through getters.
 */
package com.sky.sps.api.common;

import androidx.annotation.Nullable;

import com.sky.sps.api.common.payload.BookMark;
import com.sky.sps.api.common.payload.ComScorePayload;
import com.sky.sps.api.common.payload.ConvivaPayload;
import com.sky.sps.api.common.payload.FreewheelPayload;
import com.sky.sps.api.common.payload.FriendsPayload;
import com.sky.sps.api.common.payload.FriendsV4Payload;
import com.sky.sps.api.common.payload.SpsBaseEndpointPayload;
import com.sky.sps.api.common.payload.SpsBaseFormatPayload;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.common.payload.ThirdParties;
import com.sky.sps.api.common.payload.VelnodexPayload;

import r5.c_2;

public class SpsBaseTokenResponsePayload<F extends SpsBaseFormatPayload, E extends SpsBaseEndpointPayload>
    extends SpsBaseResponsePayload<F, E>
{

  @c_2( "thirdParties" ) public ThirdParties mThirdParties;
  @c_2( "bookmark" ) public BookMark bookMark;
  @c_2( "protection" ) public SpsBaseProtectionPayload mProtection;

  @c_2( "containsMandatoryPinEvents" ) private Boolean containsMandatoryPinEvents;

  /**
   * Returns the boxed flag as stored, so null is passed through rather than turned into false.
   */
  @Nullable
  public Boolean containsMandatoryPinEvents()
  {
    return containsMandatoryPinEvents;
  }

  /**
   * Gives null when mThirdParties or its comscore entry is null. A present entry may still hold a
   * null contentId, so null alone does not show which level was missing.
   */
  public String getComscoreContentId()
  {
    return mThirdParties != null && mThirdParties.comscore != null ?
       mThirdParties.comscore.contentId : null;
  }

  public String getComscoreUserId()
  {
    return mThirdParties != null && mThirdParties.comscore != null ?
       mThirdParties.comscore.userId : null;
  }

  public String getConvivaUserId()
  {
    return mThirdParties != null && mThirdParties.conviva != null ?
       mThirdParties.conviva.userId : null;
  }

  public String getFreewheelAdCompatibilityEncodingProfile()
  {
    return mThirdParties != null && mThirdParties.freewheel != null ?
       mThirdParties.freewheel.adCompatibilityEncodingProfile : null;
  }

  /**
   * The result is a boxed Boolean, so null comes back both when a parent object is missing and
   * when the value itself is null.
   */
  public Boolean getFreewheelAdCompatibilityLegacyVodSupport()
  {
    return mThirdParties != null && mThirdParties.freewheel != null ?
       mThirdParties.freewheel.adCompatibilityLegacyVodSupport : null;
  }

  public String getFreewheelContentId()
  {
    return mThirdParties != null && mThirdParties.freewheel != null ?
       mThirdParties.freewheel.contentId : null;
  }

  public String getFriendsSourceName()
  {
    return mThirdParties != null && mThirdParties.friends != null ?
       mThirdParties.friends.sourceName : null;
  }

  public String getFriendsToken()
  {
    return mThirdParties != null && mThirdParties.friends != null ?
       mThirdParties.friends.token : null;
  }

  public String getFriendsUserId()
  {
    return mThirdParties != null && mThirdParties.friends != null ?
       mThirdParties.friends.userId : null;
  }

  public String getFriendsV4Token()
  {
    return mThirdParties != null && mThirdParties.friendsV4 != null ?
       mThirdParties.friendsV4.token : null;
  }

  /**
   * Returns the public field mProtection directly, with no fallback.
   */
  public SpsBaseProtectionPayload getProtection()
  {
    return mProtection;
  }

  /**
   * Falls back to 0 when bookMark is null, so a missing bookmark and a stored position of 0 look
   * the same to callers.
   */
  public int getStreamPosition()
  {
    return bookMark != null ? bookMark.getPosition() : 0;
  }

  /**
   * Reads only the VELNODEX streamId; userId, contentId and eventId have no getter here.
   */
  public String getVelnodexStreamId()
  {
    return mThirdParties != null && mThirdParties.velnodex != null ?
       mThirdParties.velnodex.mStreamId : null;
  }

  /**
   * True only when the FRIENDS token, userId and sourceName are all non-null; an empty string
   * still counts as present. Each call walks the ThirdParties chain again through the three
   * getters.
   */
  public boolean isFriendsAvailable()
  {
    return getFriendsToken() != null
           && getFriendsUserId() != null
           && getFriendsSourceName() != null;
  }

}
