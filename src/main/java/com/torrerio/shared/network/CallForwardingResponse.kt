package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/** Response with call forwarding status. */
@Serializable
data class CallForwardingResponse(
    val success: Boolean = true,
    val enabled: Boolean = false,
    val forwardTo: String? = null,
)
