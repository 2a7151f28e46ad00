/*
 * Result of a group selection: when fields are absent during decoding, the defaults give success
 * with no group and no error.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class SelectGroupResponse(
    val success: Boolean = true,
    val group: GroupDto? = null,
    val error: String? = null,
)
