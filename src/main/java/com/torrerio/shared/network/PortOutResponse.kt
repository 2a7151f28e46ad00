/*
 * Serializable response holding an optional PortOutDto or error message, with success defaulting
 * to true.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class PortOutResponse(
    val success: Boolean = true,
    val portOut: PortOutDto? = null,
    val error: String? = null
)
