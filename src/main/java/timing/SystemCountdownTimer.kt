package timing

/**
 * The countdown the legacy channels' view model is given. [CountdownTimer] declares no members (no
 * caller starts one; the view model counts its autoplay wait in its own job), so this one holds none.
 */
class SystemCountdownTimer : CountdownTimer
