/*
 * Holds a payments history reply; absent fields default to success and an empty list.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class PaymentsHistoryResponse(
    val success: Boolean = true,
    val payments: List<PaymentDto> = emptyList()
)
