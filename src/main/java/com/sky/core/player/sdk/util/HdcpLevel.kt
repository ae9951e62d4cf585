/*
 * Enumerates HDCP protection states, each paired with a display label held in level.
 */
package com.sky.core.player.sdk.util

enum class HdcpLevel(val level: String) {
    HDCP_LEVEL_UNKNOWN("HDCP-LEVEL UNKNOWN"),
    HDCP_NONE("HDCP-NONE"),
    HDCP_V1("HDCP-1.x"),
    HDCP_V2("HDCP-2.0"),
    HDCP_V2_1("HDCP-2.1"),
    HDCP_V2_2("HDCP-2.2"),
    HDCP_V2_3("HDCP-2.3"),
    HDCP_NO_DIGITAL_OUTPUT("HDCP-NO DIGITAL OUTPUT"),
}
