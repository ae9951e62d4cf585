package com.dortano.backend.sections.dto

/** The DTO stands as [app.shortform.MainTitleInfoFormatsHDDto] (serial name com.dortano.backend.sections.dto.MainTitleInfoFormatsHDDto); this name joins the callers of this package to it. */
typealias MainTitleInfoFormatsHDDto = app.shortform.MainTitleInfoFormatsHDDto
