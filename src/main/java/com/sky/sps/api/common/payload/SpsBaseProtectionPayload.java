/*
 * Holds licence details for protected playback as seven private strings with getters only. Five
 * fields and their getters are marked Nullable, so callers should expect null from them.
 * licenceToken and type carry no such mark.
 */
package com.sky.sps.api.common.payload;

import androidx.annotation.Nullable;

import r5.c_2;

public class SpsBaseProtectionPayload
{

  @c_2( "licenceToken" ) private String licenceToken;
  @c_2( "type" ) private String type;
  @c_2( "userId" ) @Nullable private String userId;
  @c_2( "assetId" ) @Nullable private String assetId;
  @c_2( "deviceId" ) @Nullable private String deviceId;
  @c_2( "licenceAcquisitionUrl" ) @Nullable private String licenceAcquisitionUrl;
  @c_2( "contentRef" ) @Nullable private String contentRef;

  @Nullable
  public String getAssetId()
  {
    return assetId;
  }

  @Nullable
  public String getContentRef()
  {
    return contentRef;
  }

  @Nullable
  public String getDeviceId()
  {
    return deviceId;
  }

  @Nullable
  public String getLicenceAcquisitionUrl()
  {
    return licenceAcquisitionUrl;
  }


  public String getLicenceToken()
  {
    return licenceToken;
  }

  /**
   * Exposes the field type under the name getProtectionType.
   */
  public String getProtectionType()
  {
    return type;
  }

  @Nullable
  public String getUserId()
  {
    return userId;
  }

}
