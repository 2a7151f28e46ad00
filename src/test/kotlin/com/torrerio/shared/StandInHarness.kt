/*
 * Gives each JUnit test its own backend and library: before the test it starts an in-memory
 * BackendStandIn on a free loopback port and boots the desktop Koin container against it under a
 * fresh profile. After the test it stops both and deletes that profile's data folder and
 * preferences node. Tests use the helpers to sign in with the seed credentials, rebuild the
 * container over the same data, wait for record files, capture console output and run fixed-reply
 * HTTP probes.
 */
package com.torrerio.shared

import com.torrerio.shared.di.appDataDir
import com.torrerio.shared.di.initKoinDesktop
import com.torrerio.shared.repository.AuthRepository
import com.torrerio.shared.session.SessionEvents
import com.sun.net.httpserver.HttpServer
import com.torrerio.stubs.BackendStandIn
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.prefs.Preferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.koin.core.Koin
import org.koin.core.context.stopKoin

const val EMAIL = "ana@torrerio.test"
const val PASSWORD = "rio-demo-2026"

/** Starts the backend stand-in on a free loopback port and the library against it, as a desktop app does. */
abstract class StandInHarness {
    lateinit var standIn: BackendStandIn
    lateinit var baseUrl: String
    lateinit var koin: Koin
    /**
     * The profile is "test" plus the first ten letters or digits of a random UUID, such as
     * "test3f9a1c0b7e". JUnit makes a new instance for each test, so each test gets its own data
     * folder and preferences node.
     */
    val profile = "test" + UUID.randomUUID().toString().filter { it.isLetterOrDigit() }.take(10)

    @Before
    fun startUp() {
        SessionEvents.consume()
        standIn = BackendStandIn()
        // start() binds port 0 when given no port and returns the port it actually took.
        baseUrl = "http://127.0.0.1:${standIn.start()}"
        koin = initKoinDesktop(baseUrl = baseUrl, profile = profile).koin
    }

    @After
    fun tearDown() {
        stopKoin()
        standIn.stop()
        appDataDir(profile).deleteRecursively()
        Preferences.userRoot().node("net/torrerio/app-$profile").removeNode()
        SessionEvents.consume()
    }

    /** Signs in the seed account through AuthRepository; returns its id. */
    fun signIn(): String = runBlocking { koin.get<AuthRepository>().login(EMAIL, PASSWORD).getOrThrow().id }

    /** Stops the container and starts it again over the same settings and data folder. */
    fun restart() {
        stopKoin()
        koin = initKoinDesktop(baseUrl = baseUrl, profile = profile).koin
    }

    /** Waits until the record [name] of the signed-in account has reached the disk. */
    fun awaitRecord(account: String, name: String) {
        // For account "u-3-4821" and name "x" this is "records/uu34821-x", since the hyphens are
        // filtered out.
        val file = File(appDataDir(profile), "records/u${account.filter { it.isLetterOrDigit() }}-$name")
        val until = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to 5 seconds, then returns without failing even if the file
        // never appeared.
        while (!file.isFile && System.currentTimeMillis() < until) Thread.sleep(20)
        Thread.sleep(50)
    }

    /** What [block] printed to the console (where the stand-in "e-mails" its codes). */
    fun console(block: () -> Unit): String {
        val old = System.out
        val out = ByteArrayOutputStream()
        System.setOut(PrintStream(out, true))
        // System.out is process-wide, so output from other threads during the block is captured
        // too, and the finally restores it even when the block throws.
        try { block() } finally { System.setOut(old) }
        return out.toString()
    }

    /** A loopback server that answers every request with [status] and [body] and records the request headers. */
    fun probe(status: Int, body: String, headers: Map<String, String> = emptyMap(), seen: MutableList<Map<String, String?>>? = null): HttpServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            seen?.add(ex.requestHeaders.keys.associateWith { ex.requestHeaders.getFirst(it) })
            ex.responseHeaders.add("Content-Type", "application/json")
            // Headers.add appends, so a Content-Type in headers becomes a second value rather than
            // replacing the JSON one.
            headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            val bytes = body.encodeToByteArray()
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        // The caller owns the returned server and must stop it.
        server.start()
        return server
    }
}
