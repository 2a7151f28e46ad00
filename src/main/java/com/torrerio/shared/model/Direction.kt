/*
 * Two-valued direction, either inbound or outbound, carrying no further data.
 */
package com.torrerio.shared.model

enum class Direction { INBOUND, OUTBOUND }
