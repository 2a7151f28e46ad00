/*
 * Holds one catalog entry decoded with kotlinx.serialization, where the JSON key "number" fills
 * e164.
 */
package com.torrerio.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only e164 is required, and any other missing key takes its default.
 */
@Serializable
data class CatalogDto(
    @SerialName("number") val e164: String,
    val areaCode: String? = null,
    val tier: String = "",
    @SerialName("tierName") val tierName: String = "",
    @SerialName("selectionFee") val selectionFee: SelectionFeeDto? = null,
)
