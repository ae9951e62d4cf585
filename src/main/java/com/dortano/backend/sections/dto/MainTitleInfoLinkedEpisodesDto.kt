package com.dortano.backend.sections.dto

/** The DTO stands as [app.shortform.MainTitleInfoLinkedEpisodesDto] (serial name com.dortano.backend.sections.dto.MainTitleInfoLinkedEpisodesDto); this name joins the callers of this package to it. */
typealias MainTitleInfoLinkedEpisodesDto = app.shortform.MainTitleInfoLinkedEpisodesDto
