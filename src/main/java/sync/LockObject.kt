package sync

/**
 * A plain monitor object for `synchronized` blocks, as LocaleResolver uses it. Written from its
 * one caller; it has no members of its own.
 */
class LockObject
