package com.sky.sps.api.auth;

import java.util.ArrayList;
import java.util.List;

import r5.c_2;

/**
 * The segmentation block of the user-details response: account and content segments are entries
 * named by "name", notification segments are the raw segment names.
 */
public class Segmentation
{
  @c_2("account") private List<SpsSegmentsItem> account;
  @c_2("content") private List<SpsSegmentsItem> content;
  @c_2("notifications") private List<String> notifications;

  /**
   * The name of the first account segment, null when there is none.
   */
  public String getAccountName()
  {
    return account != null && !account.isEmpty() ? account.get(0).getName() : null;
  }

  public List<String> getAccounts()
  {
    return namesOf(account);
  }

  public List<String> getContent()
  {
    return namesOf(content);
  }

  public List<String> getSegmentsForNotifications()
  {
    return notifications;
  }

  private static List<String> namesOf(List<SpsSegmentsItem> items)
  {
    if (items == null)
    {
      return null;
    }
    final List<String> names = new ArrayList<>();
    for (SpsSegmentsItem item : items)
    {
      names.add(item.getName());
    }
    return names;
  }

}
