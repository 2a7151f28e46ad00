/*
 * Serializable result where only success is required; any optional field absent from input decodes
 * as null.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class ActivateResponse(
    val success: Boolean,
    val leaseId: String? = null,
    val status: String? = null,
    val error: String? = null
)
