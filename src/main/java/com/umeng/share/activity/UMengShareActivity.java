/*
 * A share panel. Each of the three platform views builds a UMWeb from the launching intent's "url"
 * and "title" extras and shares it through ShareAction, with this activity as the callback. The
 * cancel view only finishes the activity. A successful share shows a toast and finishes, while an
 * error or a cancel shows a toast and leaves the panel open.
 */
package com.umeng.share.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lorverex.cef.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * The share panel that UMShareUtil.share opens: shares the link ("url", titled "title") to WeChat,
 * QQ or Weibo, shows the result and closes.
 */
public class UMengShareActivity extends Activity implements View.OnClickListener, UMShareListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umeng_share);
        for (int id : new int[]{R.id.tv_share_weixin, R.id.tv_share_qq, R.id.tv_share_sina, R.id.tv_share_cancel}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Any tapped view other than the three platform views maps to null, which takes the finish
        // path below.
        SHARE_MEDIA platform = v.getId() == R.id.tv_share_weixin ? SHARE_MEDIA.WEIXIN
                : v.getId() == R.id.tv_share_qq ? SHARE_MEDIA.QQ : v.getId() == R.id.tv_share_sina ? SHARE_MEDIA.SINA : null;
        if (platform == null) {
            finish();
            return;
        }
        // The extras are read from the opening intent at tap time. A missing extra comes back as
        // null.
        UMWeb web = new UMWeb(getIntent().getStringExtra("url"));
        web.setTitle(getIntent().getStringExtra("title"));
        new ShareAction(this).setPlatform(platform).withMedia(web).setCallback(this).share();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
        // Only a successful share closes the panel.
        finish();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
    }
}
