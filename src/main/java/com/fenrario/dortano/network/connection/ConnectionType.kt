package com.fenrario.dortano.network.connection

/** The kind of network the TV program is on; [OFFLINE] when there is none. */
enum class ConnectionType {
    OFFLINE,
    UNKNOWN,
    WIFI,
    CELLULAR,
    ETHERNET,
    BLUETOOTH,
    WIMAX,
}
