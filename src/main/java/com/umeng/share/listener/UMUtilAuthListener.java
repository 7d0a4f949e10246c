/*
 * Callback contract for third-party authorization, reporting success with a data map, failure with
 * a throwable, or cancellation, each tagged with platform and action.
 */
package com.umeng.share.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @ 功能描述 : 授权回调接口
 */
public interface UMUtilAuthListener {

	void onComplete(SHARE_MEDIA share_media, int action,
			Map<String, String> data);

	void onError(SHARE_MEDIA share_media, int action,
			Throwable throwable);

	void onCancel(SHARE_MEDIA share_media, int action);

}
