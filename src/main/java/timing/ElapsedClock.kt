package timing

/** The elapsed-time clock that the legacy channels' view model is given; it calls none of its members. */
interface ElapsedClock
