package com.comcast.helio.subscription

/**
 * Event that holds the source, data spec, start/end time stamp and bytes transferred
 * of a network transfer.
 */
data class NetworkTransferEvent(val source: e4.g_2,
                                val dataSpec: e4.l_2,
                                val startTimeStamp: Long,
                                var endTimeStamp: Long? = null,
                                var bytesTransferred: Int = 0) : Event()
