package com.torrerio.shared.config

/**
 * Точка подключения к бэку.
 */
object ApiConfig {
    // Адрес стенда в локальной сети. Сменить стенд = поменять адрес здесь.
    val baseUrl: String = "http://10.0.21.27:3471"
}
