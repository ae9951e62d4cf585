package transform

import app.debug.metrics.ChartSampler
import app.debug.metrics.NetworkChartMapper2

/** Turns a history of samples into chart series; the debug overlay's name for [ChartSampler]. */
typealias DataTransformer<T> = ChartSampler<T>

/** The chart of the network link: downstream and upstream rates and the signal level. */
typealias SignalStrengthChartMapper = NetworkChartMapper2
