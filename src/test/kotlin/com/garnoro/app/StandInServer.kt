package com.garnoro.app

import com.garnoro.stub.MusicServer
import org.junit.rules.ExternalResource

/**
 * Runs the stand-in server of stubs/ for one test, always on the port that the app's base-URL
 * setting was pointed at when the test JVM started (RetrofitClient reads it once).
 */
class StandInServer : ExternalResource() {
    private var server: MusicServer? = null

    override fun before() = start()

    override fun after() = stop()

    fun start() {
        server = MusicServer.start(port)
    }

    fun stop() {
        server?.stop()
        server = null
    }

    companion object {
        // One port for the whole test JVM: each Robolectric sandbox loads this class anew.
        val port: Int by lazy {
            System.getProperty("garnoro.api.baseUrl")?.let { return@lazy java.net.URI(it).port }
            val probe = MusicServer.start(0)
            probe.stop()
            System.setProperty("garnoro.api.baseUrl", probe.baseUrl())
            probe.port()
        }
    }
}
