/*
 * Serializable reserve reply: a success flag plus optional lease or error details.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Defaults let payloads that lack these keys still decode.
 */
@Serializable
data class ReserveResponse(
    val success: Boolean,
    val leaseId: String? = null,
    val number: String? = null,
    val reservedUntil: String? = null,
    val idempotent: Boolean = false,
    val error: String? = null
)
