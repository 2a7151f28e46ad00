/*
 * Serializable rating request body holding a star count and an optional comment that defaults to
 * null.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class RatingRequest(
    val stars: Int,
    val comment: String? = null
)
