/*
 * Holds a decoded sessions reply; if the success or sessions key is missing, it falls back to true
 * or an empty list.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class SessionsResponse(
    val success: Boolean = true,
    val sessions: List<SessionDto> = emptyList(),
)
