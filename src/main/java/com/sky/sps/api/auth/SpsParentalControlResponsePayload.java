/*
 * Holds three strings, a rating, a hashed PIN and a last-modified date, each tagged with a c_2 key
 * and readable only through getters.
 */
package com.sky.sps.api.auth;

import r5.c_2;

public class SpsParentalControlResponsePayload
{
  @c_2("rating") private String rating;
  @c_2("hashedPin") private String hashedPin;
  @c_2("lastModifiedDate") private String lastModifiedDate;

  public String getHashedPin()
  {
    return hashedPin;
  }

  public String getLastModifiedDate()
  {
    return lastModifiedDate;
  }

  public String getRating()
  {
    return rating;
  }

}
