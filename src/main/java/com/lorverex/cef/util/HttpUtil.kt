/*
 * Sends GET and JSON POST requests through one shared OkHttp client and hands each result to a
 * NetCallBack on the main thread. A network check runs first: with no connection or an empty URL,
 * no request is made and onNoNetwork reports instead. Replies go through response(), which parses
 * the body as JSON and picks success or failure from its statusCode. Transport errors go through
 * failure(). One reply's Set-Cookie value can be captured and replayed as a Cookie header on later
 * requests, and each request carries a tag that cancel() matches.
 */
package com.lorverex.cef.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.lorverex.cef.App
import com.orhanobut.logger.Logger

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

object HttpUtil {
    /**
     * Every request shares this client, so cancel() can find calls by tag in its dispatcher, and
     * toServer runs on each request before it is sent.
     */
    private val mOKhttpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(::toServer).build()
    private val JSON = MediaType.parse("application/json; charset=utf-8")
    /**
     * OkHttp calls back on its worker threads, so response() and failure() post every callback
     * through this main-thread handler.
     */
    private val handle = Handler(Looper.getMainLooper())
    /**
     * Holds only the first part of the last captured Set-Cookie header. It stays empty until a
     * reply is read with getSession true, so a setSession request before that sends an empty
     * Cookie header.
     */
    private var session = ""

    @JvmOverloads
    @JvmStatic
    operator fun get(
        url: String,
        responseCallback: NetCallBack,
        tag: String = "",
        getSession: Boolean = false,
        setSession: Boolean = false
    ) {

        if (isNetworkConnected(App.context) && url.isNotEmpty()) {
            Logger.d("get_url: $url")
            val request = if (setSession) {
                Request.Builder()
                    .url(url)
                    .tag(tag)
                    .header("Cookie", session)
                    .build()
            } else {
                Request.Builder()
                    .url(url)
                    .tag(tag)
                    .build()
            }
            mOKhttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A call stopped through cancel() fails with a message like this and is only
                    // logged, so the caller gets no callback for it.
                    if (e.message.toString().contains("Canceled") || e.message.toString()
                            .contains("Socket closed")
                    ) {
                        Logger.e("请求取消")
                    } else
                        failure("get", e, responseCallback)
                }

                override fun onResponse(call: Call, response: Response) {
                    response(response, responseCallback, getSession)
                }
            })
        } else
            onNoNetwork(responseCallback)
    }

    @JvmStatic
    @JvmOverloads
    fun post(
        url: String,
        jsonObject: JSONObject,
        responseCallback: NetCallBack,
        tag: String = "",
        getSession: Boolean = false,
        setSession: Boolean = false
    ) {

        if (isNetworkConnected(App.context) && url.isNotEmpty()) {
            // Changes the caller's own JSONObject: key and client are added before it is
            // serialised, and they replace any values already stored under those names.
            jsonObject.put("key", UserInfo.getKey())
            jsonObject.put("client", "android")
            val requestBody = RequestBody.create(JSON, jsonObject.toString())
            Logger.d("post_url: $url")
            Logger.json(jsonObject.toString())
            val request = if (setSession) {
                Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .header("Cookie", session)
                    .tag(tag)
                    .build()
            } else {
                Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .tag(tag)
                    .build()
            }
            mOKhttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Unlike get, a cancelled POST is dropped without logging and without any
                    // callback.
                    if (e.message.toString().contains("Canceled") || e.message.toString()
                            .contains("Socket closed")
                    ) {
                    } else
                        failure("post", e, responseCallback)
                }

                override fun onResponse(call: Call, response: Response) {
                    response(response, responseCallback, getSession)
                }
            })
        } else
            onNoNetwork(responseCallback)
    }

    /**
     * With the system property cef.server set (such as http://127.0.0.1:8080), every request goes
     * to that server instead, keeping its path and query; without it the URLs stay as written.
     */
    private fun toServer(chain: Interceptor.Chain): Response {
        val server = System.getProperty("cef.server")?.let { HttpUrl.parse(it) }
            ?: return chain.proceed(chain.request())
        val url = chain.request().url().newBuilder()
            .scheme(server.scheme()).host(server.host()).port(server.port()).build()
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }

    private fun failure(type: String, e: IOException, responseCallback: NetCallBack) {
        Logger.e("${type}_error - ${e.message}")
        // Falls back to a fixed message when the exception has none. Connect failures are
        // reworded: a message containing "failed to connect to" becomes the timeout text.
        var msg = e.message ?: "网络错误"
        if (msg.contains("failed to connect to")) {
            msg = "网络连接超时"
        }
        handle.post { responseCallback.onFailed(msg) }
    }

    private fun response(response: Response, responseCallback: NetCallBack, getSession: Boolean) {
        // Runs on an OkHttp worker thread and reads the whole body into a string before parsing.
        // An empty body skips every branch below, so no callback is made at all.
        val result = response.body()!!.string()
        if (getSession)
            // Keeps the text before the first semicolon, so "JSESSIONID=abc; Path=/" is stored as
            // "JSESSIONID=abc". A missing header stores an empty string.
            session = response.header("Set-Cookie", "").toString().split(";")[0]
        if (!TextUtils.isEmpty(result)) {
            val json = try {
                JSONObject(result).also {
                    Logger.json(result)
                }
            } catch (e: Exception) {
                Logger.e(result)
                handle.post { responseCallback.onFailed("数据格式错误") }
                return
            }
            // Valid JSON that lacks statusCode is reported as a failure with the timeout message.
            if (!json.has("statusCode")) {
                Logger.e(result)
                handle.post { responseCallback.onFailed("请求超时") }
                return
            }
            // Only statusCode 200 counts as success, and onSucceed gets the raw body string, not
            // the parsed object. Any other code passes statusMsg to onFailed, or an empty string
            // if statusMsg is absent.
            if (json.getInt("statusCode") == 200)
                handle.post { responseCallback.onSucceed(result) }
            else
                handle.post { responseCallback.onFailed(json.optString("statusMsg")) }
        }
    }

    /**
     * Cancels both queued and running calls whose tag equals the given one. Because tag defaults
     * to "", cancel("") reaches every untagged request. Cancelled calls end in the onFailure
     * branches above.
     */
    @JvmStatic
    fun cancel(tag: String) {
        // 取消所有在等待队列中的请求
        for (call in mOKhttpClient.dispatcher().queuedCalls()) {
            if (tag == call.request().tag()) {
                call.cancel()
            }
        }
        // 取消所有正在执行的请求
        for (call in mOKhttpClient.dispatcher().runningCalls()) {
            if (tag == call.request().tag()) {
                call.cancel()
            }
        }
    }

    private fun onNoNetwork(callBack: NetCallBack) {
        // Runs on the caller's thread, not through the handler. A NoNetCallBack gets onNoNetwork;
        // any other callback gets onFailed with a fixed message.
        if (callBack is NoNetCallBack) {
            callBack.onNoNetwork()
        } else
            callBack.onFailed("网络未连接，请检查网络设置！")
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * whether the active network is available.
     */
    private fun isNetworkConnected(context: Context?): Boolean {
        if (context != null) {
            val mConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mNetworkInfo = mConnectivityManager.activeNetworkInfo
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable
            }
        }
        return false
    }

    /**
     * When reached through response() or failure(), both methods run on the main thread.
     */
    interface NetCallBack {
        fun onSucceed(json: String)
        fun onFailed(reason: String)
    }

    interface NoNetCallBack : NetCallBack {
        fun onNoNetwork()
    }
}
