/*
 * Pairs a list of lines with a list of line groups, and either list may be empty.
 */
package com.torrerio.shared.model

data class LineChoices(
    val lines: List<Line>,
    val groups: List<LineGroup>,
)
