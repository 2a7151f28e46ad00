/*
 * Serializable contact payload in which only firstName and phone have no default values.
 */
package com.torrerio.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The favorite flag is read and written under the JSON key isFavorite.
 */
@Serializable
data class ContactRequest(
    val firstName: String,
    val lastName: String = "",
    val phone: String,
    val email: String? = null,
    val company: String? = null,
    @SerialName("isFavorite") val favorite: Boolean = false,
    val avatarUrl: String? = null
)
