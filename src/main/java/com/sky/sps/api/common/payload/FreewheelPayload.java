/*
 * Holds three public ad-related values. The Boolean is boxed, so it can be null as well as true or
 * false.
 */
package com.sky.sps.api.common.payload;

import r5.c_2;

public class FreewheelPayload
{
  @c_2( "adCompatibilityEncodingProfile" ) public String adCompatibilityEncodingProfile;
  @c_2( "adCompatibilityLegacyVodSupport" ) public Boolean adCompatibilityLegacyVodSupport;
  @c_2( "contentId" ) public String contentId;
}
