/*
 * Holds one public user id string, read by getConvivaUserId.
 */
package com.sky.sps.api.common.payload;

import r5.c_2;

public class ConvivaPayload
{
  @c_2( "userId" ) public String userId;
}
