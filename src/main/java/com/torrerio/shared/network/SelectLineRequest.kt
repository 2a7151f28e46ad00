/*
 * Serializable request body that carries only the oid of the line to select.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class SelectLineRequest(
    val oid: Long,
)
