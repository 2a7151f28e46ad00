/*
 * Wraps one promo code string in a kotlinx-serializable payload.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class PromoRequest(val code: String)
