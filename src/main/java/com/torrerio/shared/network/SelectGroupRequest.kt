/*
 * Serializable request body that carries only the gid of the group to select.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class SelectGroupRequest(
    val gid: Long,
)
