/*
 * Subclasses the Umeng WBShareCallBackActivity and adds no members, so all of its behaviour is
 * inherited unchanged.
 */
package com.lorverex.cef;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
