/*
 * Lists the device form factors, from computers to IP set-top boxes.
 */
package com.sky.sps.api.play.payload

enum class SpsDeviceType {
    COMPUTER,
    MOBILE,
    CONSOLE,
    TV,
    TABLET,
    SETTOPBOX,
    IPSETTOPBOX,
}
