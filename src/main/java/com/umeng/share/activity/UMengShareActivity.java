package com.umeng.share.activity;

import android.app.Activity;

/**
 * The share screen that UMShareUtil.share opens. Nothing in the app calls share, and it passes no
 * content, so there is nothing to show here.
 */
public class UMengShareActivity extends Activity {

}
