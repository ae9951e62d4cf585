package com.dortano.backend.sections.dto

/** The DTO stands as [app.shortform.CtaSetDto] (serial name com.dortano.backend.sections.dto.CtaSetDto); this name joins the callers of this package to it. */
typealias CtaSetDto = app.shortform.CtaSetDto
