/*
 * Serializable contacts reply; absent fields default to success with an empty list.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class ContactsResponse(
    val success: Boolean = true,
    val contacts: List<ContactDto> = emptyList()
)
