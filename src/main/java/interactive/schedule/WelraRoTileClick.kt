package interactive.schedule

import metrics.appstart.Trigger

/** [Trigger] for a click on an interactive schedule tile */
data object WelraRoTileClick : Trigger
