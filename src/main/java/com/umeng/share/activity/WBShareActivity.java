/*
 * Empty subclass that places the library's Weibo share callback activity in this package.
 */
package com.umeng.share.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
