package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Request for a phone number change.
 */
@Serializable
data class ChangeRequest(
    val newPhoneNumber: String? = null,
    val idempotencyKey: String,
)
