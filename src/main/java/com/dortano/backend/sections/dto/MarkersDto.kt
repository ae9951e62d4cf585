package com.dortano.backend.sections.dto

/** The DTO stands as [app.shortform.MarkersDto] (serial name com.dortano.backend.sections.dto.MarkersDto); this name joins the callers of this package to it. */
typealias MarkersDto = app.shortform.MarkersDto
