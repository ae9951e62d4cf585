/*
 * Holds a single public token string, read by getFriendsV4Token.
 */
package com.sky.sps.api.common.payload;

import r5.c_2;

public class FriendsV4Payload
{
  @c_2( "token" ) public String token;
}
