/*
 * Serializable request body holding one integer count, encoded and decoded with
 * kotlinx.serialization.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class BadgeRequest(
    val count: Int
)
