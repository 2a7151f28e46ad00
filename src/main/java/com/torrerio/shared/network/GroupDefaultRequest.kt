package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * The gid has no default, so it must always be supplied when constructing or decoding.
 */
@Serializable
data class GroupDefaultRequest(
    val gid: Long,
)
