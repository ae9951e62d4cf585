/*
 * HDCP versions reported to callers, plus the Unknown, NoSupport and Disconnected states.
 */
package com.fenrario.dortano.player.coreVideoSDK.capabilities

enum class HdcpLevel {
    Unknown,
    NoSupport,
    Disconnected,
    V1,
    V2,
    V2_1,
    V2_2,
    V2_3,
}
