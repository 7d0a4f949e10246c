/*
 * Checks that UserInfo counts as logged in once a key is set, and that clearAll logs out and
 * empties user fields while keeping the isSplashed preference.
 */
package com.lorverex.cef.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserInfoTest {

    @Test
    fun isLoginFollowsTheKeyAndClearAllKeepsOnlyIsSplashed() {
        assertFalse(UserInfo.isLogin)
        UserInfo.key = "k1"
        UserInfo.mobile = "13800000001"
        assertTrue(UserInfo.isLogin())

        UserInfo.clearAll()
        assertFalse(UserInfo.isLogin)
        // clearAll sets mobile to an empty string, not null.
        assertEquals("", UserInfo.mobile)
        assertTrue(SharedPreferenceUtil.getBoolean("isSplashed"))
    }
}
