package app

/**
 * Data class representing a remote path.
 */
internal data class RemotePath(val pathType: PathType, val remoteUrl: String)
