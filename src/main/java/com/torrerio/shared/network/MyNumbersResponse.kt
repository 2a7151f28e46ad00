/*
 * Decodes a numbers reply, where absent keys become success true and no numbers.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class MyNumbersResponse(
    val success: Boolean = true,
    val numbers: List<NumberDto> = emptyList(),
)
