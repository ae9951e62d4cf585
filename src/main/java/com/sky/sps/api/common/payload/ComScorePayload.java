/*
 * Holds two public strings, a content id and a user id, with no accessors.
 */
package com.sky.sps.api.common.payload;

import r5.c_2;

public class ComScorePayload
{

  @c_2( "contentId" ) public String contentId;
  @c_2( "userId" ) public String userId;

}
