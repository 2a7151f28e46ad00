package com.torrerio.shared.i18n

import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The on-device time-zone override, mirroring [Strings]: `null` = "follow the phone".
 */
object AppTimeZone {
    private var settings: Settings? = null

    private val _picked = MutableStateFlow<String?>(null)

    /** The picked zone id. `null` = follow the phone; [bind] collapses a blank saved value to `null`. */
    val picked: StateFlow<String?> = _picked

    private const val KEY = "app_time_zone"

    /** Binds the Settings and loads the saved pick. */
    fun bind(settings: Settings) {
        this.settings = settings
        // A blank saved value counts as no pick, so the zone follows the phone instead of using an
        // empty id.
        _picked.value = settings.getStringOrNull(KEY)?.takeIf { it.isNotBlank() }
    }

    /** Pick a specific zone and remember it. */
    fun pick(id: String) {
        _picked.value = id
        // Before bind, settings is null: the pick changes only the in-memory value and is not
        // remembered.
        settings?.putString(KEY, id)
    }

    /** Forget the pick and follow the phone's clock again. */
    fun followPhone() {
        _picked.value = null
        settings?.remove(KEY)
    }
}
