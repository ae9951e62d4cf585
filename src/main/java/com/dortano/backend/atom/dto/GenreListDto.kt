package com.dortano.backend.atom.dto

/** The DTO stands as [dto.GenreListDto] (serial name com.dortano.backend.atom.dto.GenreListDto); this name joins the callers of this package to it. */
typealias GenreListDto = dto.GenreListDto
