package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/** Request to toggle call forwarding. */
@Serializable
data class CallForwardingRequest(
    val leaseId: String,
    val enabled: Boolean,
    val forwardTo: String? = null,
)
