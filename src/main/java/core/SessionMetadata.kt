package core

/** The session's metadata, under the package name the content manager imports it by. */
typealias SessionMetadata = app.player3.SessionMetadata
