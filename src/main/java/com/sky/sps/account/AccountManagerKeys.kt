/*
 * Names the vault entries for account data; ClientRepositoryImpl uses a constant's name as the
 * storage key, prefixed with the client for tokens.
 */
package com.sky.sps.account

internal enum class AccountManagerKeys {
    OTT_TOKEN,
    WEB_TOKEN,
    HEARTBEAT_URL,
    HEARTBEAT_STOP_URL,
    HEARTBEAT_FREQUENCY,
    OFFLINE_PIN,
    OFFLINE_PIN_SET_UP,
    OFFLINE_PIN_LEVEL,
    SERVER_URL,
    TRAFFIC_BALANCEMENT_SERVER_URL,
    COUNTRY_CODE,
    CLIENT_DEVICE_ID,
    DRM_DEVICE_ID,
    PERSONA_ID,
    DRM_HOUSEHOLD_ID
}
