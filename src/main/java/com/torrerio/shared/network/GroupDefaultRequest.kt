package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * The oid has no default, so it must always be supplied when constructing or decoding.
 */
@Serializable
data class GroupDefaultRequest(
    val oid: Long,
)
