/*
 * Holds a single int position; as a primitive it defaults to 0.
 */
package com.sky.sps.api.common.payload;

import r5.c_2;

public class BookMark
{
  @c_2( "position" ) private int position;

  public int getPosition()
  {
    return position;
  }

}
