/*
 * Holds one call's id, peer number, direction and lifecycle state, plus a nullable fromLeaseId.
 */
package com.torrerio.shared.model

data class Call(
    val id: String,
    val peerNumber: String,
    val direction: Direction,
    val state: CallState,
    val fromLeaseId: String?,
)
