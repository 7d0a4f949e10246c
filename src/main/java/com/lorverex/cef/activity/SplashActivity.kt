/*
 * Shows either a three-image swipeable introduction on first launch or a short zoom of the splash
 * image on later launches, then opens MainActivity. The "isSplashed" preference picks the path.
 * While it is false, a ViewPager is filled with the images plus a final page whose button sets the
 * flag and moves on. Once it is true, an animator scales the splash view and starts MainActivity
 * when it ends. On every launch, location, camera and storage permissions are requested with code
 * 100, and PermissionGen routes the outcome to the annotated callbacks.
 */
package com.lorverex.cef.activity

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.lorverex.cef.R
import com.lorverex.cef.util.DisplayUtil
import com.lorverex.cef.util.SharedPreferenceUtil
import com.lorverex.cef.util.ShowToast

import kotlinx.android.synthetic.main.activity_splash.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

class SplashActivity : AppCompatActivity() {
    private var objectAnimator: ObjectAnimator? = null
    /**
     * Images for the introduction pages, in display order.
     */
    private val res = intArrayOf(R.drawable.iv_splash_1, R.drawable.iv_splash_2, R.drawable.iv_splash_3)
    private var splashViews: ArrayList<View> = arrayListOf()
    /**
     * One page per image plus the final button page, so 4 with three images; it is also the number
     * of indicator dots.
     */
    private val PAGE_SIZE = res.size + 1
    private val targetActivity: Class<MainActivity> = MainActivity::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From KitKat on, the status and navigation bars are made translucent so the splash draws
        // behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_splash)


        // Stays false until the final page's button is pressed, so the introduction shows on every
        // launch before that.
        val isSplashed = SharedPreferenceUtil.getBoolean("isSplashed")

        if (!isSplashed) {
            splash.visibility = View.GONE
            splashSlide.visibility = View.VISIBLE
            splashIndicator.visibility = View.VISIBLE
            // Holds alpha at 1 for 2 seconds, and the shared update listener keeps the scale at 1.
            // This path adds no end listener, so leaving the activity happens only through the
            // button on the last page.
            objectAnimator = ObjectAnimator.ofFloat(splash, "alpha", 1f, 1f).setDuration(2000)

            // Builds one dot and one page per index; with PAGE_SIZE 4, indices 0 to 2 get an image
            // page and index 3 gets the button page.
            for (i in 0..PAGE_SIZE - 1) {
                val indicator = ImageView(this)
                run {
                    // Only the first dot starts selected, matching the pager's initial page 0.
                    if (i == 0)
                        indicator.isSelected = true
                    else
                        indicator.isSelected = false
                    indicator.setBackgroundResource(R.drawable.indicator_circle_selector)
                    // The dot is 10dp square, while the margins are 10 raw pixels on each side.
                    val px = DisplayUtil.dp2px(10f)
                    val params = LinearLayout.LayoutParams(px, px)
                    params.setMargins(10, 0, 10, 0)
                    splashIndicator.addView(indicator, params)
                }

                if (i != PAGE_SIZE - 1) {
                    val imageView = ImageView(this)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                    imageView.layoutParams = params
                    imageView.setImageResource(res[i])
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    splashViews.add(imageView)
                } else {
                    val view = View.inflate(this, R.layout.layout_final_splash, null)
                    val go = view.findViewById<View>(R.id.btn_go)
                    go.setOnClickListener {
                        // Saving the flag before leaving makes later launches take the zoom path
                        // instead.
                        SharedPreferenceUtil.setBoolean("isSplashed", true)
                        startActivity(Intent(this, targetActivity))
                        this.finish()
                    }
                    splashViews.add(view)
                }

            }

            // Pages are prebuilt and kept in splashViews, so the adapter only attaches and
            // detaches them. isViewFromObject can compare by identity because instantiateItem
            // returns the view itself.
            splashSlide.adapter = object : PagerAdapter() {
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val view = splashViews[position]
                    container.addView(view)
                    return view
                }

                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    container.removeView(splashViews[position])
                }

                override fun isViewFromObject(view: View, `object`: Any): Boolean {
                    return view === `object`
                }

                override fun getCount(): Int {
                    return splashViews.size
                }
            }

            splashSlide.adapter.notifyDataSetChanged()

        } else {
            // Runs from 1 to 1.07 over 1.5 seconds. The shared update listener below applies this
            // value as the view's scale, giving a slight zoom before onAnimationEnd starts
            // MainActivity.
            objectAnimator = ObjectAnimator.ofFloat(splash, "1", 1f, 1.07f).setDuration(1500)
            objectAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    startActivity(Intent(this@SplashActivity, targetActivity))
                    finish()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
        }

        // Runs after either branch and relies on objectAnimator having been assigned in both. The
        // animated value can be cast to Float because the animator was built with ofFloat.
        objectAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                splash.scaleX = animation.animatedValue as Float
                splash.scaleY = animation.animatedValue as Float
            }
        })
        objectAnimator!!.start()


        splashSlide.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Selects the dot at the new position and clears every other one; for example,
            // position 2 selects dot 2 and deselects dots 0, 1 and 3.
            override fun onPageSelected(position: Int) {
                splashIndicator.getChildAt(position).isSelected = true
                for (i in 0..PAGE_SIZE - 1) {
                    if (i != position)
                        splashIndicator.getChildAt(i).isSelected = false
                }
            }

        })
        // Requested on every launch whichever path was taken; results come back through
        // onRequestPermissionsResult below.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request()
    }

    /**
     * Hands the result to PermissionGen, which calls the method annotated for request code 100
     * that matches the outcome.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults)

    }

    @PermissionSuccess(requestCode = 100)
    fun onPermissionsGranted() {
        // 成功回调
    }

    @PermissionFail(requestCode = 100)
    fun onPermissionsDenied() {
        // Warns in a short toast that refusing blocks navigation and camera features; the activity
        // itself keeps running.
        ShowToast.shortToast("拒绝权限将导致无法使用导航,无法开启相机等业务")
        //失败回调
    }
}
