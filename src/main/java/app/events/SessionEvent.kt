package app.events

/**
 * A session event handed to the add-on metadata adapters; declares no members, so implementing it
 * adds no required code.
 */
interface SessionEvent
