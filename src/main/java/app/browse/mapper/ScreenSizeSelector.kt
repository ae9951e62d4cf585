/*
 * Returns the phone logo URL only for the Phone screen class; every other class gets the tablet
 * URL.
 */
package app.browse.mapper

import app.appinfo.DeviceInfo
import config.AppConfig

fun AppConfig.Logo.Urls.selectByScreenSize(
    deviceInfo: DeviceInfo,
): String =
    if (deviceInfo.screenSize == DeviceInfo.ScreenClass.Phone) {
        phone
    } else {
        tablet
    }
