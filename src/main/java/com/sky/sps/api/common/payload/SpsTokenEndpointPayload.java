/*
 * Adds a boxed Integer priority to an endpoint, so the priority can be null.
 */
package com.sky.sps.api.common.payload;

import r5.c_2;

public class SpsTokenEndpointPayload extends SpsBaseEndpointPayload
{

  @c_2( "priority" ) private Integer priority;

  public Integer getPriority()
  {
    return priority;
  }

}
