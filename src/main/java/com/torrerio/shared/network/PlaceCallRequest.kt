/*
 * Serializable request holding required from and to strings, with no defaults.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class PlaceCallRequest(
    val from: String,
    val to: String
)
