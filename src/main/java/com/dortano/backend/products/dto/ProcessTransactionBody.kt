package com.dortano.backend.products.dto

/** The DTO stands as [app.partner.transactions.ProcessTransactionBody] (serial name com.dortano.backend.products.dto.ProcessTransactionBody); this name joins the callers of this package to it. */
typealias ProcessTransactionBody = app.partner.transactions.ProcessTransactionBody
