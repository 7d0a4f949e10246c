package com.lorverex.cef

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test

/** Calls the login endpoints of the replacement backend with OkHttp alone. */
class StubServerSmokeTest {
    private val client = OkHttpClient()
    private var cookie = ""

    @Before
    fun setUp() {
        Backend.reset()
    }

    private fun call(actOp: String, body: String?, getSession: Boolean = false): JsonObject {
        val url = Backend.server.url() + "/mobile/index.php?$actOp&client=android"
        val builder = Request.Builder().url(url).header("Cookie", cookie)
        if (body != null) builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
        client.newCall(builder.build()).execute().use { r ->
            if (getSession) cookie = r.header("Set-Cookie", "")!!.split(";")[0]
            val text = r.body()!!.string()
            assertFalse(text, text.contains("\": ") || text.contains(", \""))
            return JsonParser().parse(text).asJsonObject
        }
    }

    private fun status(actOp: String, body: String) = call(actOp, body)["statusCode"].asInt

    private fun login(mobile: String, password: String) =
        call("act=login&op=index", """{"uname_mobile":"$mobile","password":"$password"}""")

    /** A picture code in a new session, then an SMS code for mobile and flag. */
    private fun sms(mobile: String, flag: String): String {
        val nchash = call("act=register&op=get_check_code_mobile", null, true)["result"].asJsonObject["nchash"].asString
        val code = Backend.state.lastCaptcha.lowercase()
        call("act=register&op=get_verify_code_pc",
            """{"mobile":"$mobile","nchash":"$nchash","check_code":"$code","flag":"$flag"}""")
        return Backend.state.smsCode(mobile, flag)
    }

    @Test
    fun unknownCallIsRefused() {
        val reply = call("act=nope&op=none", null)
        assertNotEquals(200, reply["statusCode"].asInt)
        assertFalse(reply["statusMsg"].asString.isEmpty())
    }

    @Test
    fun loginRegisterAndResetPassword() {
        assertEquals("1", login("13800000001", "123456")["result"].asJsonObject["member_id"].asString)
        assertEquals("用户名或密码错误", login("13800000001", "x")["statusMsg"].asString)

        val register = """{"username":"13900001111","mobile":"13900001111","password":"abc123","verifycode":"%s"}"""
        val code = sms("13900001111", "reg")
        assertEquals(400, status("act=login&op=register", register.format("x")))
        assertEquals(200, status("act=login&op=register", register.format(code)))
        assertEquals("3", login("13900001111", "abc123")["result"].asJsonObject["member_id"].asString)

        val reset = """{"mobile_phone":"13800000001","member_passwd":"654321","verifycode":"%s"}"""
        assertEquals(200, status("act=reset_password&op=reset_password", reset.format(sms("13800000001", "modi"))))
        assertEquals(200, login("13800000001", "654321")["statusCode"].asInt)
    }
}
