/*
 * Adds a colour space to the base format fields, stored under the c_2 key colourSpace.
 */
package com.sky.sps.api.common.payload;

import com.sky.sps.api.play.payload.SpsColorSpace;

import r5.c_2;

public class SpsFormatPayload extends SpsBaseFormatPayload
{

  @c_2( "colourSpace" ) private SpsColorSpace colorSpace;

  public SpsColorSpace getColorSpace()
  {
    return colorSpace;
  }

}
