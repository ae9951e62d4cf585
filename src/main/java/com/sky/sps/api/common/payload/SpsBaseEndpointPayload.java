/*
 * Holds a stream URL and a CDN identifier, each read through a getter whose name differs from its
 * field.
 */
package com.sky.sps.api.common.payload;

import r5.c_2;

public class SpsBaseEndpointPayload
{

  @c_2( "url" ) private String url;
  @c_2( "cdn" ) private String cdn;

  public String getCDNIdentifier()
  {
    return cdn;
  }

  public String getStreamUrl()
  {
    return url;
  }

}
