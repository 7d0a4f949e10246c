// Test helper for the replacement backend (stubs/server, a stand-in for the app's server).
package com.lorverex.cef

import com.lorverex.stub.State
import com.lorverex.stub.StubServer

/** One replacement backend for the test JVM, seeded from stubs/data.json. */
object Backend {
    val server: StubServer by lazy { StubServer.start() }

    /** The live state: seed data plus what calls changed (keys, SMS and picture codes...). */
    val state: State get() = server.state()

    /**
     * Seeds the state again and points HttpUtil at this server (system property cef.server);
     * call it before each test.
     */
    fun reset(): State {
        server.reset()
        System.setProperty("cef.server", server.url())
        return server.state()
    }
}
