package ovp

/** The user-experience heartbeat body, under the package name the experience controller imports it by. */
typealias UserExperienceHeartbeatRequestPayload = app.playout.UserExperienceHeartbeatRequestPayload
