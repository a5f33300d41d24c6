/*
 * Picks an asset page from the int extra and loads it into the WebView from the app's assets. The
 * class is declared without a type argument, so BaseActivity makes no view model and the hooks
 * after initView have nothing to do.
 */
package com.calratra.photorecover.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseActivity;

/**
 * Shows one of the agreements that ship in assets: 0 the user agreement, 1 the privacy policy.
 */
public class WebActivity extends BaseActivity {
    private static final String EXTRA_TYPE = "extra_type";

    @BindView(R.id.web_view)
    WebView mWebView;

    public static void startAction(Context context, int type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only 1 selects the privacy policy; a missing extra reads as 0, and any other value shows
        // the user agreement.
        if (getIntent().getIntExtra(EXTRA_TYPE, 0) == 1) {
            setTitleCenterText("隐私政策");
            mWebView.loadUrl("file:///android_asset/privacy_policy.html");
        } else {
            setTitleCenterText("用户协议");
            mWebView.loadUrl("file:///android_asset/user_agreement.html");
        }
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void initData() {
    }
}
