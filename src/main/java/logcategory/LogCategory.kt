package logcategory

import logging.Marker

/**
 * A marker that files a log entry under a category, so sinks can tell categorised entries apart.
 */
class LogCategory : Marker
