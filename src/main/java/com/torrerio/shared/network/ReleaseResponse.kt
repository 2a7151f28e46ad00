package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * The latest release of a platform's app.
 */
@Serializable
data class ReleaseResponse(
    val success: Boolean = true,
    val version: String? = null,
    val url: String? = null,
)
