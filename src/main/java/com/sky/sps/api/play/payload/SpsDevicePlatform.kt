/*
 * Lists the platforms a device can identify itself as running.
 */
package com.sky.sps.api.play.payload

enum class SpsDevicePlatform {
    PC,
    MAC,
    LG,
    YOUVIEW,
    ROKU,
    ANDROID,
    IOS,
}
