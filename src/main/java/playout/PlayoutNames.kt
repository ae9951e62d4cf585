package playout

// The playout response parts under the package name the OVP service imports them by.
typealias Bookmark = app.playout.Bookmark2
typealias AssetCapabilities = app.playout.Capabilities2
