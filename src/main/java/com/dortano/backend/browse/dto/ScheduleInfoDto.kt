package com.dortano.backend.browse.dto

/** The DTO stands as [browse.dto.ScheduleInfoDto] (serial name com.dortano.backend.browse.dto.ScheduleInfoDto); this name joins the callers of this package to it. */
typealias ScheduleInfoDto = browse.dto.ScheduleInfoDto
