/*
 * Serializable payload carrying one lease identifier, encoded under the JSON key leaseId.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class ActivateRequest(
    val leaseId: String
)
