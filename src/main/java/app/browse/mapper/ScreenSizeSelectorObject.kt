package app.browse.mapper

import app.appinfo.DeviceInfo
import appconfig.AppConfig

/** Picks a template's slug for the device: the phone slug on phones, the large-screen slug on every other screen class. */
object ScreenSizeSelector {
    fun selectByScreenSize(mobileId: AppConfig.TemplateType.ConfigSlugs, deviceInfo: DeviceInfo): String =
        if (deviceInfo.screenSize == DeviceInfo.ScreenClass.Phone) mobileId.phone else mobileId.largeScreen
}
