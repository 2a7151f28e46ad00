/*
 * Serializable request of optional profile fields (names, language, timezone), each defaulting to
 * null when not given.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class ProfileRequest(
    val firstName: String? = null,
    val lastName: String? = null,
    val language: String? = null,
    val timezone: String? = null
)
