package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * A contact as the backend lists it; only id is required.
 */
@Serializable
data class ContactDto(
    val id: String,
    val firstName: String = "",
    val lastName: String = "",
    val phoneNumber: String = "",
    val favorite: Boolean = false,
    val photoUrl: String? = null,
)
