/*
 * Serializable payment record with defaults on every field, so absent keys still decode; createdAt
 * is read from the created_at key.
 */
package com.torrerio.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentDto(
    val id: String = "",
    val amount: Double = 0.0,
    val currency: String = "USD",
    val status: String = "",
    val description: String = "",
    @SerialName("created_at") val createdAt: String = "",
)
