package app

import com.braze.configuration.BrazeConfigurationProvider
import com.braze.enums.DeviceKey
import com.braze.support.BrazeLogger.Priority
import com.braze.support.BrazeLogger.brazelog
import org.json.JSONObject

class DeviceExportAllowlist {
    /**
     * Puts a value into a JSONObject after verifying that it is included in the allowlist or that
     * the allowlist is not active.
     */
    fun putAllowedDeviceValue(
        configurationProvider: BrazeConfigurationProvider,
        deviceExport: JSONObject,
        exportKey: DeviceKey,
        value: Any?,
    ) {
        // Allowlist disabled will mean that full device object will be sent.
        val shouldSubmit = !configurationProvider.isDeviceObjectAllowlistEnabled
        || configurationProvider.deviceObjectAllowlist.contains(exportKey)
        if (shouldSubmit) {
            // putOpt does nothing when the value is null, so null values never reach the export.
            deviceExport.putOpt(exportKey.key, value)
        } else {
            // Dropped keys are only logged, at verbose level, and no error is raised.
            brazelog(priority = Priority.V, message = DeviceKeyNotAllowedLog(exportKey))
        }
    }
}
