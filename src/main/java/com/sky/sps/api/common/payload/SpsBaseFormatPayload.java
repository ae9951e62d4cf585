/*
 * Holds five stream format traits, transport, protection, video codec, audio codec and container,
 * as private fields with getters only. SpsBaseResponsePayload reaches each getter through its
 * asset's format, and SpsFormatPayload extends this class with a colour space.
 */
package com.sky.sps.api.common.payload;

import com.sky.sps.api.play.payload.OvpProtectionType;
import com.sky.sps.api.play.payload.SpsACodec;
import com.sky.sps.api.play.payload.SpsContainer;
import com.sky.sps.api.play.payload.SpsTransport;
import com.sky.sps.api.play.payload.SpsVCodec;

import r5.c_2;

public class SpsBaseFormatPayload
{

  @c_2( "transport" ) private SpsTransport transport;
  @c_2( "protection" ) private OvpProtectionType protection;
  @c_2( "vcodec" ) private SpsVCodec vcodec;
  @c_2( "acodec" ) private SpsACodec acodec;
  @c_2( "container" ) private SpsContainer container;

  public SpsACodec getACodec()
  {
    return acodec;
  }

  public SpsContainer getContainer()
  {
    return container;
  }

  public OvpProtectionType getProtection()
  {
    return protection;
  }

  public SpsTransport getTransport()
  {
    return transport;
  }

  public SpsVCodec getVCodec()
  {
    return vcodec;
  }

}
