package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Response model for select line endpoint.
 */
@Serializable
data class SelectLineResponse(
    val success: Boolean = true,
    val line: LineDto? = null,
    val error: String? = null
)
