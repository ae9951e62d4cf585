/*
 * Groups one payload per third-party service under upper-case c_2 keys. Any of them may be null,
 * and every getter in SpsBaseTokenResponsePayload checks for that.
 */
package com.sky.sps.api.common.payload;

import r5.c_2;

public class ThirdParties
{

  @c_2( "FRIENDS" ) public FriendsPayload friends;
  @c_2( "FRV4" ) public FriendsV4Payload friendsV4;
  @c_2( "FREEWHEEL" ) public FreewheelPayload freewheel;
  @c_2( "CONVIVA" ) public ConvivaPayload conviva;
  @c_2( "COMSCORE" ) public ComScorePayload comscore;
  @c_2( "VELNODEX" ) public VelnodexPayload velnodex;

}
