package com.dortano.backend.products.analytics.dto

/** The DTO stands as [sectiondto.CardsInSection] (serial name com.dortano.backend.products.analytics.dto.CardsInSection); this name joins the callers of this package to it. */
typealias CardsInSection = sectiondto.CardsInSection
