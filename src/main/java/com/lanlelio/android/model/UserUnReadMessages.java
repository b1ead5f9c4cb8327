/*
 * Holds unread-message counts and three lists of object id strings for one user id, each stored
 * and returned by reference with no checks.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

public class UserUnReadMessages
  implements Serializable
{
  public static final String TAG = "UserUnReadMessages";
  private static final long serialVersionUID = 1L;
  /**
   * Set independently of the three id lists, and nothing here keeps it equal to their combined
   * size, so a count of 3 can sit beside lists of any length.
   */
  private int UnreadCustomerMessageCount;
  private List<String> UnreadParcelCustomerMessageObjIds;
  private List<String> UnreadProductCustomerMessageObjIds;
  private List<String> UnreadShipCustomerMessageObjIds;
  /**
   * A separate int count, not derived from any of the lists.
   */
  private int UnreadSystemMessages;
  private String UserId;

  public int getUnreadCustomerMessageCount()
  {
    return this.UnreadCustomerMessageCount;
  }

  /**
   * Each list getter returns the stored list itself, which is null if never set; modifying it
   * changes this object's state.
   */
  public List<String> getUnreadParcelCustomerMessageObjIds()
  {
    return this.UnreadParcelCustomerMessageObjIds;
  }

  public List<String> getUnreadProductCustomerMessageObjIds()
  {
    return this.UnreadProductCustomerMessageObjIds;
  }

  public List<String> getUnreadShipCustomerMessageObjIds()
  {
    return this.UnreadShipCustomerMessageObjIds;
  }

  public int getUnreadSystemMessages()
  {
    return this.UnreadSystemMessages;
  }

  public String getUserId()
  {
    return this.UserId;
  }

  public void setUnreadCustomerMessageCount(int unreadCustomerMessageCount)
  {
    this.UnreadCustomerMessageCount = unreadCustomerMessageCount;
  }

  public void setUnreadParcelCustomerMessageObjIds(List<String> unreadParcelCustomerMessageObjIds)
  {
    this.UnreadParcelCustomerMessageObjIds = unreadParcelCustomerMessageObjIds;
  }

  public void setUnreadProductCustomerMessageObjIds(List<String> unreadProductCustomerMessageObjIds)
  {
    this.UnreadProductCustomerMessageObjIds = unreadProductCustomerMessageObjIds;
  }

  public void setUnreadShipCustomerMessageObjIds(List<String> unreadShipCustomerMessageObjIds)
  {
    this.UnreadShipCustomerMessageObjIds = unreadShipCustomerMessageObjIds;
  }

  public void setUnreadSystemMessages(int unreadSystemMessages)
  {
    this.UnreadSystemMessages = unreadSystemMessages;
  }

  public void setUserId(String userId)
  {
    this.UserId = userId;
  }
}
