/*
 * Holds the serialized reply to a change request: its outcome, optional payment secret, operation,
 * new number, or error.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Every property except success has a default, so JSON that leaves those keys out still decodes.
 */
@Serializable
data class ChangeResponse(
    val success: Boolean,
    val requiresPayment: Boolean = false,
    val clientSecret: String? = null,
    val op: ChangeOpDto? = null,
    val newNumber: NewNumberDto? = null,
    val error: String? = null,
    val code: String? = null
)
