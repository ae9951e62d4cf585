/*
 * Reads the bundled app settings entity, returning null when it cannot be read.
 */
package com.dortano.appsettings.datasource.file

import com.dortano.appsettings.configuration.AppSettingsEntity

internal interface BundledAppSettingsReader {
    fun read(): AppSettingsEntity?
}
