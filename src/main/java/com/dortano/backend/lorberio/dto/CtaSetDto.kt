package com.dortano.backend.lorberio.dto

/** The DTO stands as [lorberio.CtaSetDto] (serial name com.dortano.backend.lorberio.dto.CtaSetDto); this name joins the callers of this package to it. */
typealias CtaSetDto = lorberio.CtaSetDto
