package timing

/**
 * The elapsed-time clock the legacy channels' view model is given. [ElapsedClock] declares no
 * members (no caller reads one), so this one holds none.
 */
class SystemElapsedClock : ElapsedClock
