package stats

/** A sample the debug overlay's collectors take; the debug charts plot a history of them. */
typealias Data = app.network.stats.HealthData
