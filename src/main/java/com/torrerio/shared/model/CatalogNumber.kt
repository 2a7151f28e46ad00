package com.torrerio.shared.model

/**
 * A catalogue number. [priceMinor] is in minor units of [currency].
 */
data class CatalogNumber(
    val e164: String,
    val display: String,
    val areaCode: String,
    val tier: String,
    val priceMinor: Int,
    val currency: String,
)
