/*
 * Tests HttpUtil's get and post under Robolectric and how their outcome reaches NetCallBack. Each
 * request is asynchronous: the callback stores its result in succeeded or failed, and await()
 * blocks until one of them is set. Both fields are shared by every request in a test, so they must
 * be reset to null before waiting again, or await returns at once on a stale value. The last test
 * sets the cef.server property to a local JDK HttpServer, so the test can choose the raw body each
 * request gets back.
 */
package com.lorverex.cef.util

import com.lorverex.cef.Backend
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class HttpUtilTest {

    /**
     * A common prefix; each call appends its act and op.
     */
    private val url = "https://www.shop.example/mobile/index.php?act="
    private var succeeded: String? = null
    private var failed: String? = null
    private val callback = object : HttpUtil.NetCallBack {
        override fun onSucceed(json: String) {
            succeeded = json
        }

        override fun onFailed(reason: String) {
            failed = reason
        }
    }

    @Before
    fun setUp() {
        Backend.reset()
    }

    /**
     * Returns as soon as either callback has stored a value.
     */
    private fun await() = Backend.waitFor { succeeded != null || failed != null }

    @Test
    fun successGivesTheBodyAndOtherStatusCodesTheirMessage() {
        HttpUtil.post(url + "login&op=index", JSONObject().put("uname_mobile", "13800000001").put("password", "123456"), callback)
        await()
        // On success, the callback receives the whole response body, which includes statusCode
        // "200".
        assertEquals("200", JSONObject(succeeded).getString("statusCode"))

        succeeded = null
        HttpUtil.post(url + "login&op=index", JSONObject().put("uname_mobile", "13800000001").put("password", "bad"), callback)
        await()
        // A wrong password calls only onFailed, and it passes the server's message.
        assertEquals(null, succeeded)
        assertEquals("用户名或密码错误", failed)
    }

    @Test
    fun theSessionCookieKeptByGetSessionIsSentBySetSession() {
        // getSession = true keeps the session cookie from this response.
        HttpUtil.get(url + "register&op=get_check_code_mobile&client=android", callback, getSession = true)
        await()
        val first = JSONObject(succeeded).getJSONObject("result")
        val sms = JSONObject().put("mobile", "13900000009").put("flag", "reg")
            .put("check_code", first.getString("check_code")).put("nchash", first.getString("nchash"))

        succeeded = null
        HttpUtil.post(url + "register&op=get_verify_code_pc", JSONObject(sms.toString()), callback)
        await()
        // This post does not send the session cookie, so the captcha check fails.
        assertEquals("图片验证码错误", failed)

        HttpUtil.get(url + "register&op=get_check_code_mobile&client=android", callback, getSession = true)
        failed = null
        succeeded = null
        await()
        val captcha = JSONObject(succeeded).getJSONObject("result")
        sms.put("check_code", captcha.getString("check_code")).put("nchash", captcha.getString("nchash"))
        succeeded = null
        // setSession = true sends the cookie kept by the second get, so this fresh captcha
        // matches.
        HttpUtil.post(url + "register&op=get_verify_code_pc", sms, callback, setSession = true)
        await()
        assertEquals(null, failed)
        // The vcode returned must equal the SMS code the backend recorded for this mobile number
        // and flag.
        assertEquals(Backend.state.smsCode("13900000009", "reg"),
            JSONObject(succeeded).getJSONObject("result").getString("vcode"))
    }

    @Test
    fun aBodyThatIsNotJsonOrHasNoStatusCodeOrMessageFails() {
        var body = ""
        // Port 0 lets the system choose a free port, which server.address.port reads back.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler serves whatever body holds when a request arrives, so each case below only
        // reassigns it.
        server.createContext("/") { ex ->
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("cef.server", "http://127.0.0.1:" + server.address.port)
        try {
            body = "<html>"
            HttpUtil.get(url + "apk_version&op=latest_version", callback)
            await()
            assertEquals("数据格式错误", failed)

            failed = null
            body = "{\"result\":{}}"
            HttpUtil.get(url + "apk_version&op=latest_version", callback)
            await()
            // A JSON body without statusCode fails with the timeout message.
            assertEquals("请求超时", failed)

            failed = null
            body = "{\"statusCode\":400}"
            HttpUtil.get(url + "apk_version&op=latest_version", callback)
            await()
            // statusCode 400 with no message fails with an empty reason and never calls onSucceed.
            assertEquals("", failed)
            assertTrue(succeeded == null)
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }
}
