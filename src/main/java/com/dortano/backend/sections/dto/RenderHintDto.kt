package com.dortano.backend.sections.dto

// The sections payload's render hints have the atom feed's shape.
typealias RenderHintDto = com.dortano.backend.atom.dto.RenderHintDto
