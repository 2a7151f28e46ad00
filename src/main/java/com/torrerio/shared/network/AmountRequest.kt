/*
 * Serializable payload holding a single Int under the key amountMinor, with no range check.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class AmountRequest(
    val amountMinor: Int
)
