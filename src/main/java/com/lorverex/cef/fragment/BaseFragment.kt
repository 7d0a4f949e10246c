/*
 * Base class for the app's fragments, which runs a fixed setup sequence once the view exists and
 * forwards common UI, navigation and logging helpers to the host BaseActivity. After onAttach
 * stores the context and activity, onCreateView inflates the subclass layout. onViewCreated then
 * calls initData, initWidgets and setListeners in that order, optionally registers with EventBus,
 * and loads data unless a subclass opted out. HTTP calls are tagged with a per-instance TAG so
 * onDestroyView can cancel them along with the EventBus registration.
 */
package com.lorverex.cef.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.lorverex.cef.activity.BaseActivity
import com.lorverex.cef.util.HttpUtil

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

abstract class BaseFragment : Fragment(), View.OnClickListener {

    private var loadDataAtOnce: Boolean = true
    /**
     * Unique per instance via hashCode; every httpGet/httpPost passes it so HttpUtil.cancel(TAG)
     * in onDestroyView targets only this fragment's requests.
     */
    protected val TAG = "Fragment_${this.hashCode()}"
    /**
     * Read in onViewCreated after setListeners, so registerEventBus() must be called in initData,
     * initWidgets or setListeners (or earlier) to take effect; the same flag decides unregistering
     * in onDestroyView.
     */
    private var registerEventBus: Boolean = false
    /**
     * Time of the last accepted click; ignored clicks do not update it.
     */
    private var lastClickTime: Long = 0
    lateinit var mContext: Context
        protected set
    protected lateinit var mActivity: BaseActivity

    /**
     * The explicit getter would clash on the JVM with the getter generated for the mContext
     * property, so it gets a different JVM name.
     */
    @JvmName("mContextOf")
    fun getMContext(): Context = mContext

    /** 在 Fragment 的 View 中查找控件 */
    fun <T : View> v(id: Int): T = view!!.findViewById(id)

    fun <T : View> find(id: Int): T = v(id)

    override fun onAttach(context: Context) {
        mContext = context
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = context as BaseActivity
        super.onAttach(mContext)
    }


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container (false) because the fragment manager adds the returned
        // view itself.
        return LayoutInflater.from(context!!).inflate(bindLayout(), container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        initData()
        initWidgets()
        setListeners()
        if (registerEventBus) EventBus.getDefault().register(this)
        // Checked after the three init hooks, so disallowLoadDataAtOnce() must be called from one
        // of them; both load overloads run, the second as a refresh.
        if (loadDataAtOnce) {
            loadData()
            loadData(true)
        }
    }

    protected fun registerEventBus() {
        registerEventBus = true
    }

    override fun onDestroyView() {
        HttpUtil.cancel(TAG)
        if (registerEventBus) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    abstract fun bindLayout(): Int
    abstract fun initWidgets()
    abstract fun setListeners()
    abstract fun onWidgetsClick(v: View)


    override fun onClick(v: View) {
        // Debounce: with a click accepted at 1000 ms, one at 1200 ms is dropped (200 ≤ 300) and
        // one at 1301 ms passes.
        if (System.currentTimeMillis() - lastClickTime > 300) {
            lastClickTime = System.currentTimeMillis()
            onWidgetsClick(v)
        }
    }

    open fun initData() {}
    open fun loadData() {}
    open fun loadData(isRefresh: Boolean) {}

    /**
     * 屏蔽默认的自动请求数据操作。
     */
    protected open fun disallowLoadDataAtOnce() {
        loadDataAtOnce = false
    }

    fun showLoadingDialog(msg: String = "加载中...", cancelable: Boolean = false) {
        mActivity.showLoadingDialog(msg, cancelable)
    }

    fun dismissLoadingDialog() {
        mActivity.dismissLoadingDialog()
    }

    fun startActivity(clazz: Class<*>) {
        mActivity.startActivity(clazz)
    }

    fun startActivity(clazz: Class<*>, bundle: Bundle) {
        mActivity.startActivity(clazz, bundle)
    }

    fun showToast(msg: Any?) {
        mActivity.showToast(msg)
    }

    fun hideInputMethod() {
        mActivity.hideInputMethod()
    }

    fun showInputMethod(et: EditText) {
        mActivity.showInputMethod(et)
    }

    fun showLog(log: String?) {
        mActivity.showLog(log)
    }

    fun showJson(json: String?) {
        mActivity.showJson(json)
    }

    fun showError(error: String?) {
        mActivity.showError(error)
    }

    fun httpGet(url: String, callback: HttpUtil.NetCallBack, getSession: Boolean = false, setSession: Boolean = false) {
        // Tagged with TAG so the request can be cancelled in onDestroyView.
        HttpUtil.get(url, callback, TAG, getSession, setSession)
    }

    fun httpPost(url: String, jsonObject: JSONObject, callback: HttpUtil.NetCallBack, getSession: Boolean = false, setSession: Boolean = false) {
        HttpUtil.post(url, jsonObject, callback, TAG, getSession, setSession)
    }

    fun finish() {
        mActivity.finish()
    }

    fun postEvent(event: Any) {
        mActivity.postEvent(event)
    }

}
