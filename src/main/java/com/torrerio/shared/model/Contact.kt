/*
 * Immutable contact record, where favorite defaults to false and photoUrl to null.
 */
package com.torrerio.shared.model

data class Contact(
    val id: String,
    val name: String,
    val number: String,
    val favorite: Boolean = false,
    val photoUrl: String? = null,
)
