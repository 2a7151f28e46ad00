/*
 * Serializable request body holding an amount and description; paymentMethod defaults to "card"
 * when omitted.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class CreateIntentRequest(
    val amount: Double,
    val description: String,
    val paymentMethod: String = "card"
)
