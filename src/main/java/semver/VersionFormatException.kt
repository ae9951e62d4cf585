/*
 * Exception whose only state is the message passed to Exception.
 */
package semver

class VersionFormatException(message: String) : Exception(message)
