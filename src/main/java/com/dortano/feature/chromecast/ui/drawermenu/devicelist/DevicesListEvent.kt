package com.dortano.feature.chromecast.ui.drawermenu.devicelist

import app.cast.model.CastableDevice
import com.dortano.ui.arch.UiEvent

/** The device list's one event: a device of the list was pressed, to cast to it. */
sealed interface DevicesListEvent : UiEvent {

    data class DeviceSelected(val castableDevice: CastableDevice) : DevicesListEvent
}
