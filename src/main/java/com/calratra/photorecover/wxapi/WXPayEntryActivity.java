/*
 * Activity that receives payment results from the Tencent open SDK. onCreate builds an IWXAPI with
 * the configured app id and passes the launch intent to handleIntent, and onNewIntent does the
 * same for later intents; the SDK then calls onReq or onResp. For pay responses, success is
 * broadcast as a PaySuccessEvent, while a cancel or any other error shows a short toast, and all
 * three outcomes close the activity.
 */
package com.calratra.photorecover.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.calratra.photorecover.APPConfig;
import com.calratra.photorecover.R;
import com.calratra.photorecover.event.PaySuccessEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        api = WXAPIFactory.createWXAPI(this, APPConfig.getWXpayId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, which is also handed to the
        // SDK directly.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "onPayReq, errCode = " + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode+resp.errStr+resp.openId+"transaction="+resp.transaction);

        // Responses of any other type are only logged, and the activity then stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if(resp.errCode == BaseResp.ErrCode.ERR_OK){
                //微信支付成功
                EventBus.getDefault().post(new PaySuccessEvent());
                finish();
            }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                // A cancel shows a toast saying it was cancelled; any other error code falls
                // through to a payment failed toast.
                Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
