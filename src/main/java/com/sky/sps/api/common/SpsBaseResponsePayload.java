/*
 * Wraps one asset, typed by its format F and its endpoint type E. Each getter reaches through
 * asset, and the format getters also go through the asset's format, with no null checks. Both
 * asset and its format must therefore be present, or the call throws NullPointerException.
 */
package com.sky.sps.api.common;

import com.sky.sps.api.common.payload.SpsAssetPayload;
import com.sky.sps.api.common.payload.SpsBaseEndpointPayload;
import com.sky.sps.api.common.payload.SpsBaseFormatPayload;
import com.sky.sps.api.play.payload.OvpProtectionType;
import com.sky.sps.api.play.payload.SpsACodec;
import com.sky.sps.api.play.payload.SpsContainer;
import com.sky.sps.api.play.payload.SpsTransport;
import com.sky.sps.api.play.payload.SpsVCodec;

import java.util.List;

import r5.c_2;

public class SpsBaseResponsePayload<F extends SpsBaseFormatPayload, E extends SpsBaseEndpointPayload>
{

  @c_2( "asset" ) private SpsAssetPayload<F, E> asset;

  @SuppressWarnings({ "SimplifyStreamApiCallChains", "ConstantConditions" }) public SpsACodec getAssetAcodec()
  {
    return asset.getFormat().getACodec();
  }

  public SpsContainer getAssetContainer()
  {
    return asset.getFormat().getContainer();
  }

  @SuppressWarnings("unchecked")
  public SpsAssetPayload<F, E> getAssetPayload()
  {
    return asset;
  }

  public OvpProtectionType getAssetProtectionType()
  {
    return asset.getFormat().getProtection();
  }

  public SpsTransport getAssetTransport()
  {
    return asset.getFormat().getTransport();
  }

  public SpsVCodec getAssetVcodec()
  {
    return asset.getFormat().getVCodec();
  }

  /**
   * Also needs a non-null asset. The element type of the returned list is the E chosen by the
   * subclass or the caller.
   */
  public List<E> getEndpointsArray()
  {
    return asset.getEndPoints();
  }

}
