/*
 * Lets callers get build settings without depending on how they are read.
 */
package app.resources

interface AppSettingsSource {
  /**
   * Null means no settings are available.
   */
  fun getSettings(): BuildAppSettings?
}
