package session

/** A session item as the OVP service's session calls take it. */
typealias CtasBucketEntry = app.player3.SessionItemBase
