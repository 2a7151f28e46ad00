package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Selection fee DTO.
 * Every field has a default, so absent wire fields still deserialize.
 */
@Serializable
data class SelectionFeeDto(
    val minor: Int = 0,
    val currency: String = "USD",
    val display: String = ""
)
