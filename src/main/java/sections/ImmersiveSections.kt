package sections

import app.navigation.route.DorriLor

/** What the immersive store holds for one request: the mapped immersive widget. */
data class ImmersiveSections(val widget: DorriLor)
