/*
 * Serves as the shared parent for the app's screens: onCreate locks portrait, can switch to full
 * screen, inflates bindLayout, registers with AtyManager, then runs initData, initWidgets and
 * setListeners before the optional EventBus registration and loadData calls. Flags set by
 * registerEventBus and disallowLoadDataAtOnce are read once in onCreate, so subclasses must set
 * them inside those hooks. Each request sent through httpGet or httpPost carries a per-instance
 * tag, which onDestroy cancels along with the EventBus and AtyManager registrations.
 */
package com.lorverex.cef.activity

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.lorverex.cef.util.AtyManager
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ShowToast
import com.lorverex.cef.widget.LoadingDialog
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 基类
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

  /** 使用EventBus标示 */
  private var registerEventBus = false

  /** 防双击时间 */
  private var lastClickTime: Long = 0

  /** 设置双击退出 */
  private var doubleTapFinish = false

  /** 使用双击退出后的时间 */
  private var exitTime = 0L

  /** 加载对话框 */
  private lateinit var loadingDialog: LoadingDialog

  /** 是否在初始化时加载数据 */
  private var loadDataAtOnce = true

  /** 用来取消此Activity相关的网络 */
  private val TAG = "Activity_${hashCode()}"

  /** 提供上下文 */
  protected lateinit var mContext: BaseActivity

  /**
   * Renamed on the JVM because the protected mContext property already generates a getter with the
   * signature getMContext(); without the rename the two would clash.
   */
  @JvmName("mContextOf")
  protected fun getMContext(): BaseActivity = mContext

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Every subclass starts in portrait; one that needs another orientation has to reset it after
    // calling super.onCreate.
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    // 设置全屏
    if (allowFullScreen()) {
      // Window features must be requested before setContentView, so this block has to stay ahead
      // of the layout call below.
      requestWindowFeature(Window.FEATURE_NO_TITLE)
      window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
    setContentView(bindLayout())
    // 设置默认背景
    window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#f8f8f8")))
    // Set before the subclass hooks run, so initData, initWidgets and setListeners can use
    // mContext and the loading dialog.
    mContext = this
    loadingDialog = LoadingDialog(this)
    // 添加当前Activity到AtyManager
    AtyManager.addActivity(this)
    // Hook order is initData, initWidgets, setListeners; flags set in any of them are checked
    // right after.
    initData()
    initWidgets()
    setListeners()
    if (registerEventBus) {
      EventBus.getDefault().register(this)
    }
    if (loadDataAtOnce) {
      // Both overloads run, the second with isRefresh = true, so a subclass may override either
      // one for its first load.
      loadData()
      loadData(true)
    }
  }

  // =============================================================================================
  //  EXTENDELE
  // =============================================================================================


  /** 注册EventBus */
  protected fun registerEventBus() {
    registerEventBus = true
  }


  override fun onPause() {
    super.onPause()
    // Dismisses only when the dialog is actually visible.
    if (loadingDialog.isShowing) {
      dismissLoadingDialog()
    }
  }

  override fun onDestroy() {
    // Unregisters from EventBus, cancels requests carrying this instance's tag and leaves
    // AtyManager, all before super.onDestroy.
    if (registerEventBus) {
      EventBus.getDefault().unregister(this@BaseActivity)
    }
    // 取消此Activity相关网络
    HttpUtil.cancel(TAG)
    AtyManager.removeActivity(this@BaseActivity)
    super.onDestroy()
  }


  /**
   * 点击事件
   * 防重复点击，耗时间隔值：300ms
   * 需要使用防重时，在子类中重写 onWidgetsClick(v)
   */
  override fun onClick(v: View) {
    // lastClickTime starts at 0, so the first click always passes; with clicks at 1000, 1200 and
    // 1400 ms the second (gap 200) is dropped and the third (gap 400 from 1000) reaches
    // onWidgetsClick.
    if (System.currentTimeMillis() - lastClickTime > 300) {
      lastClickTime = System.currentTimeMillis()
      onWidgetsClick(v)
    }
  }

  // =============================================================================================
  //  LIFECYCLE
  // =============================================================================================

  /** 初始化数据 */
  open fun initData() {
  }

  /** 初始化控件 */
  abstract fun initWidgets()

  /** 设置监听器 */
  abstract fun setListeners()

  /** 加载数据 */
  open fun loadData() {
  }

  /** 加载数据 */
  open fun loadData(isRefresh: Boolean) {
  }

  /** 控件点击事件 */
  abstract fun onWidgetsClick(v: View)

  /** 绑定布局 */
  @LayoutRes
  abstract fun bindLayout(): Int

  // =============================================================================================
  //  OPTIONS
  // =============================================================================================

  /** 不允许在初始化方法中加载数据 */
  protected fun disallowLoadDataAtOnce() {
    // Only has an effect if called before onCreate reaches its loadData check, that is from
    // initData, initWidgets or setListeners.
    this.loadDataAtOnce = false
  }


  /** 清除窗口背景，设置透明背景，有利于优化绘制效率至 1 个 OverDraw */
  protected fun clearWindowBackground() {
    // Removes the default background set in onCreate, so the layout has to paint its own.
    window.setBackgroundDrawable(null)
  }


  /** 设置状态栏透明 */
  protected fun steepStatusBar() {
    // Makes both the status bar and the navigation bar translucent on KitKat and later; does
    // nothing on older versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }
  }


  /** 设置状态栏的颜色 */
  protected fun setStatusBarColor(@ColorRes colorResId: Int) {
    // Takes a color resource id, not a color value; does nothing before Lollipop.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.statusBarColor = ContextCompat.getColor(this, colorResId)
    }
  }


  /** 是否需要全屏显示 */
  protected open fun allowFullScreen(): Boolean {
    return false
  }
  
  // =============================================================================================
  //  FUNCTION
  // =============================================================================================

  /** 显示加载框 */
  fun showLoadingDialog(msg: String = "加载中...", cancelable: Boolean = false) {
    // A visible dialog keeps its current message and cancel settings; cancelable controls both the
    // back key and touches outside.
    if (!loadingDialog.isShowing) {
      loadingDialog.setCancelable(cancelable)
      loadingDialog.setCanceledOnTouchOutside(cancelable)
      loadingDialog.show(msg)
    }
  }

  /** 取消显示加载框 */
  fun dismissLoadingDialog() {
    loadingDialog.dismiss()
  }

  /** 跳转Activity */
  fun startActivity(clazz: Class<*>) {
    startActivity(Intent(this@BaseActivity, clazz))
  }

  /** 跳转Activity */
  fun startActivity(clazz: Class<*>, bundle: Bundle) {
    val intent = Intent(this@BaseActivity, clazz)
    intent.putExtras(bundle)
    startActivity(intent)
  }

  /** 跳转Activity，有转轨动画 */
  fun startActivityWithAnim(clazz: Class<*>, v: View) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      val intent = Intent(this@BaseActivity, clazz)
      // The shared element name must match a view's transitionName in the started screen; below
      // Lollipop the screen opens without animation.
      val options = ActivityOptions.makeSceneTransitionAnimation(this, v, "transition_morph_view")
      startActivity(intent, options.toBundle())
    } else {
      startActivity(clazz)
    }
  }

  /** 展示Toast */
  fun showToast(msg: Any?) {
    ShowToast.shortToast(msg)
  }

  /** 隐藏键盘 */
  fun hideInputMethod() {
    // peekDecorView returns null before the window's decor exists, in which case nothing is
    // hidden.
    window.peekDecorView()?.apply {
      val inputManger = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
      inputManger.hideSoftInputFromWindow(window.peekDecorView().windowToken, 0)
    }
  }

  /** 展示软键盘 */
  fun showInputMethod(et: EditText) {
    val inputManager = et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(et, 0)
  }

  /** 设置双击退出 */
  protected fun setDoubleTapFinish() {
    this.doubleTapFinish = true
  }

  override fun onBackPressed() {
    // exitTime starts at 0, so the first press only shows the toast; a press at 5000 ms sets
    // exitTime, and a second one at 6500 ms (gap 1500, under 2000) really goes back.
    if (!doubleTapFinish) {
      super.onBackPressed()
    } else {
      if ((System.currentTimeMillis() - exitTime) > 2000) {
        showToast("再按一次退出程序")
        exitTime = System.currentTimeMillis()
      } else {
        super.onBackPressed()
      }
    }
  }

  /** Logger.i(log) */
  fun showLog(log: String?) {
    Logger.i(log)
  }

  /** Logger.json(json) */
  fun showJson(json: String?) {
    Logger.json(json)
  }

  /** Logger.e(error) */
  fun showError(error: String?) {
    Logger.e(error)
  }

  /**
   * 发起Get请求
   */
  fun httpGet(url: String, callback: HttpUtil.NetCallBack,
      getSession: Boolean = false, setSession: Boolean = false) {
    // Passes this instance's tag so onDestroy can cancel the request; the session flags are
    // forwarded as given.
    HttpUtil.get(url, callback, TAG, getSession, setSession)
  }

  /**
   * 发起Post请求
   */
  fun httpPost(url: String, jsonObject: JSONObject, callback: HttpUtil.NetCallBack,
      getSession: Boolean = false, setSession: Boolean = false) {
    HttpUtil.post(url, jsonObject, callback, TAG, getSession, setSession)
  }

  /**
   * 发送EventBus事件
   */
  fun postEvent(event: Any) {
    EventBus.getDefault().post(event)
  }

}
