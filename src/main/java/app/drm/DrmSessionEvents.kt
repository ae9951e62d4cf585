/*
 * Declares an empty interface with no members to implement.
 */
package app.drm

interface DrmSessionEvents
