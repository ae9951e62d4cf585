package timing

/** The countdown that the legacy channels' view model is given; it calls none of its members. */
interface CountdownTimer
