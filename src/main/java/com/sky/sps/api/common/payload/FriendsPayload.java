/*
 * Holds three public strings, and isFriendsAvailable requires all of them to be non-null.
 */
package com.sky.sps.api.common.payload;

import r5.c_2;

public class FriendsPayload
{

  @c_2( "sourceName" ) public String sourceName;
  @c_2( "token" ) public String token;
  @c_2( "userId" ) public String userId;

}
