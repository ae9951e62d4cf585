package interactive.schedule

import metrics.appstart.Trigger

/** [Trigger] for a click on the interactive schedule CTA */
data object WelraRoCtaClick : Trigger
