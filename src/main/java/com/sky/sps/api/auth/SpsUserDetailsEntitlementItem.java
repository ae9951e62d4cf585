/*
 * Holds one entitlement entry as five package-private fields tagged with c_2 keys. The constructor
 * sets all five together, and getters read them back; there are no setters. The list getter
 * returns the stored list itself, so callers share it with this object.
 */
package com.sky.sps.api.auth;

import java.util.List;

import r5.c_2;

public class SpsUserDetailsEntitlementItem
{
  @c_2("name") String name;
  @c_2("endDate") String endDate;
  @c_2("duration") String duration;
  @c_2("state") String state;
  @c_2("indicativeContentSegments") List<SpsSegmentsItem> indicativeContentSegments;

  /**
   * Stores each argument as given, with no null checks or copying, so a null segments list stays
   * null.
   */
  public SpsUserDetailsEntitlementItem(String name, String endDate, String duration,
                                       String state, List<SpsSegmentsItem> indicativeContentSegments)
  {
    this.name = name;
    this.endDate = endDate;
    this.duration = duration;
    this.state = state;
    this.indicativeContentSegments = indicativeContentSegments;
  }

  public String getDuration()
  {
    return duration;
  }

  public String getEndDate()
  {
    return endDate;
  }

  public List<SpsSegmentsItem> getIndicativeContentSegments()
  {
    return indicativeContentSegments;
  }

  public String getName()
  {
    return name;
  }

  public String getState()
  {
    return state;
  }

}
