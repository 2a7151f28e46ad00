/*
 * Describes one text message on a lease, with sender, recipient, direction and read flag.
 */
package com.torrerio.shared.model

data class Message(
    val id: String,
    val leaseId: String,
    val direction: Direction,
    val fromNumber: String,
    val toNumber: String,
    val body: String,
    val sentAt: String,
    val read: Boolean
)
