/*
 * Wraps user details: three territory strings, an entitlement list and a Segmentation object, each
 * tagged with a c_2 key. The getters that read from segmentation guard against a missing
 * segmentation. In that case getAccountName gives null and the list getters give empty lists. The
 * plain getters return their fields unchanged and may give null.
 */
package com.sky.sps.api.auth;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import r5.c_2;

public class SpsUserDetailsResponsePayload
{
  @c_2("segmentation") private Segmentation segmentation;
  @c_2("providerTerritory") private String providerTerritory;
  @c_2("currentLocationTerritory") private String currentLocationTerritory;
  @c_2("homeTerritory") private String homeTerritory;
  @c_2("entitlements") private List<SpsUserDetailsEntitlementItem> entitlements;

  @Nullable
  public String getAccountName()
  {
    return segmentation != null ? segmentation.getAccountName() : null;
  }

  /**
   * Copies the segmentation's accounts into a new list. A null segmentation, a null list and an
   * empty list all give an empty list, and changing the result never touches segmentation's own
   * list.
   */
  public List<String> getAccounts()
  {
    final List<String> segmentationAccounts = new ArrayList<>();

    final List<String> accounts = segmentation != null ? segmentation.getAccounts() : null;
    if ( accounts != null && !accounts.isEmpty() )
    {
      for ( String s : accounts )
      {
        segmentationAccounts.add( s );
      }
    }

    return segmentationAccounts;
  }

  /**
   * Does the same copy as getAccounts, using addAll instead of a loop.
   */
  public List<String> getContent()
  {
    final List<String> segmentationContent  = new ArrayList<>();
    final List<String> content = segmentation != null ? segmentation.getContent() : null;

    if (content != null && !content.isEmpty())
    {
      segmentationContent.addAll( content );
    }

    return segmentationContent;
  }

  @Nullable
  public String getCurrentLocationTerritory()
  {
    return currentLocationTerritory;
  }

  @Nullable
  public List<SpsUserDetailsEntitlementItem> getEntitlements()
  {
    return entitlements;
  }

  @Nullable
  public String getHomeTerritory()
  {
    return homeTerritory;
  }

  @Nullable
  public String getProviderTerritory()
  {
    return providerTerritory;
  }

  @Nullable
  public Segmentation getSegmentation()
  {
    return segmentation;
  }

  /**
   * Only a missing segmentation gets a new empty list here; otherwise the result comes straight
   * from Segmentation's getter.
   */
  public List<String> getSegmentsForNotifications()
  {
    return segmentation != null ? segmentation.getSegmentsForNotifications() : new ArrayList<>();
  }

}
