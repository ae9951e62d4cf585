package com.dortano.ui.arch

/** The UI event marker under the name the view models use; the interface is [UiEvent2]. */
typealias UiEvent = UiEvent2
