package com.sky.sps.api.common.payload;

import r5.c_2;

/**
 * Only streamId is read, through getVelnodexStreamId; the other values are exposed only as fields.
 */
public class VelnodexPayload
{
  @c_2 ("streamId") public String mStreamId;
  @c_2 ("userId") public String mUserId;

  @c_2 ("contentId") public String mContentId;
  @c_2 ("eventId") public String mEventId;
}
