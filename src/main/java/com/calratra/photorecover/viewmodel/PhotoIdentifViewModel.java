/*
 * Drives a paid photo-repair flow: it loads products, creates an order, launches payment through
 * the Alipay or WeChat SDK, polls the server for the order status, and uploads images. Each
 * network call runs on the AppExecutors network pool and posts its result into a LiveData.
 * getCreateOrder and getMemberProduct lazily wrap the raw response LiveData with
 * Transformations.map, which turns a failed response into an error message and a null value. The
 * loading flag set by a request is cleared only inside those mappings, and a mapping runs only
 * while its result is observed. getOrderStatus keeps its poll count and stop flag in instance
 * fields, so a new call resets them for any poll already running.
 */
package com.calratra.photorecover.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.calratra.network.data.ApiResponse;
import com.calratra.network.data.DataResponse;
import com.calratra.network.res.CreateOrderRes;
import com.calratra.network.res.LoginRes;
import com.calratra.network.res.OrderStatus;
import com.calratra.network.res.ProductRes;
import com.calratra.network.res.UploadImageRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.photorecover.APPConfig;
import com.calratra.photorecover.AppExecutors;
import com.calratra.photorecover.base.BaseViewModel;
import com.calratra.photorecover.base.SingleLiveEvent;
import com.calratra.photorecover.bean.WxPayAppOrderResult;
import com.calratra.photorecover.utils.CheckUtils;
import com.calratra.network.utils.LogUtils;
import com.calratra.photorecover.utils.SPUtils;
import com.calratra.photorecover.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoIdentifViewModel extends BaseViewModel {
    /**
     * Raw createOrder responses posted from the network thread; callers read them only through
     * getCreateOrder's mapping.
     */
    private MutableLiveData<DataResponse<CreateOrderRes>> mCreateOrderLv;
    /**
     * Fed by requestMemberProduct, requestNumMemberProduct and the fallback in getphotoProductLv,
     * so whichever response is posted last is the one getMemberProduct maps.
     */
    private MutableLiveData<DataResponse<ProductRes>> photoProductLv;


    private MutableLiveData<CreateOrderRes.OrderVoBean> createOrder;
    private MutableLiveData<List<ProductRes.ListBean>> memberProduct;
    /**
     * Built with no Looper argument, so it runs posted work on the looper of the thread that
     * constructs this view model; identifyPhoto relies on it.
     */
    private Handler mHandle = new Handler();
    /**
     * Final outcome of a getOrderStatus poll: success once the paid order's fresh login succeeds,
     * or failure with a message for failed login, refund or closed orders.
     */
    public final MutableLiveData<ApiResponse> orderStateLiveData = new MutableLiveData<>();

    /**
     * True while an order poll runs and false when it stops on any handled status or after too
     * many pending replies.
     */
    public final MutableLiveData<Boolean> dialogLiveData = new MutableLiveData<>();

    /**
     * Receives only successful responses from the two-argument uploadImage; failures go to the
     * error message instead.
     */
    public final MutableLiveData<DataResponse<UploadImageRes>> imgLiveData = new MutableLiveData<>();
    //轮询订单次数
    private int orderStatusNumbes=0;

    //停止轮询标识
    private AtomicBoolean shouldLoading = new AtomicBoolean(true);

    /**
     * Set to true one second after identifyPhoto is called.
     */
    private SingleLiveEvent<Boolean> mIdentify;
    /**
     * Raw result map returned by the Alipay SDK's payV2, posted unchanged.
     */
    public final MutableLiveData<Map<String, String>> payResultLiveData;

    /**
     * createOrder and memberProduct are left null here and built on first use by their getters.
     */
    public PhotoIdentifViewModel(@NonNull Application application) {
        super(application);
        mIdentify = new SingleLiveEvent<>();
        mCreateOrderLv = new SingleLiveEvent<>();
        payResultLiveData = new MutableLiveData<>();
        photoProductLv = new MutableLiveData<>();
    }

    public SingleLiveEvent<Boolean> getIdentify() {
        return mIdentify;
    }

    public MutableLiveData<CreateOrderRes.OrderVoBean> getCreateOrder() {
        if (createOrder == null) {
            // The mapping runs only while the returned LiveData has an active observer, so a
            // createOrder result is not turned into an OrderVoBean, and loading is not cleared,
            // until something observes it.
            createOrder = (MutableLiveData<CreateOrderRes.OrderVoBean>) Transformations.map(mCreateOrderLv, new Function<DataResponse<CreateOrderRes>, CreateOrderRes.OrderVoBean>() {
                @Override
                public CreateOrderRes.OrderVoBean apply(DataResponse<CreateOrderRes> input) {
                    // Loading is switched off here rather than in createOrder, so the spinner
                    // stops when the mapped value is delivered.
                    setLoading(false);
                    CreateOrderRes.OrderVoBean nameBeans;
                    // A failed response yields null plus an error message, so observers must treat
                    // null as "no order".
                    if (input.isSuccess()) {
                        // On success getData() must be non-null; a successful response without
                        // data would throw here.
                        nameBeans = input.getData().getOrderVo();
                    } else {
                        setErrorMsg(input.getMessage());
                        nameBeans = null;
                    }
                    return nameBeans;
                }
            });
        }
        return createOrder;
    }

    public MutableLiveData<List<ProductRes.ListBean>> getMemberProduct() {
        if (memberProduct == null) {
            // Same pattern as getCreateOrder: clears loading and maps failure to null with an
            // error message.
            memberProduct = (MutableLiveData<List<ProductRes.ListBean>>) Transformations.map(photoProductLv, new Function<DataResponse<ProductRes>, List<ProductRes.ListBean>>() {
                @Override
                public List<ProductRes.ListBean> apply(DataResponse<ProductRes> input) {
                    setLoading(false);
                    List<ProductRes.ListBean> nameBeans;
                    if (input.isSuccess()) {
                        // The list comes straight from the response and may be empty; no copy is
                        // made.
                        nameBeans = input.getData().getList();
                    } else {
                        setErrorMsg(input.getMessage());
                        nameBeans = null;
                    }
                    return nameBeans;

                }
            });
        }
        return memberProduct;
    }

    /**
     * Loading is set before the query and cleared only by getMemberProduct's mapping, so that
     * getter must be observed for the flag to drop.
     */
    public void requestMemberProduct() {

        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                setLoading(true);
                DataResponse<ProductRes> productRes = HttpUtils.queryProduct();
                photoProductLv.postValue(productRes);
            }
        });
    }
    /**
     * Posts into the same LiveData as requestMemberProduct with a different query; the later of
     * the two responses replaces the earlier.
     */
    public void requestNumMemberProduct() {

        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                setLoading(true);
                DataResponse<ProductRes> productRes = HttpUtils.queryProductNum();
                photoProductLv.postValue(productRes);
            }
        });
    }
    /**
     * Only when no value is set does it post a locally built two-item list marked as success.
     * postValue is asynchronous, so getValue stays null until the main thread applies it, and two
     * quick calls both post the default.
     */
    public MutableLiveData<DataResponse<ProductRes>> getphotoProductLv() {
        if (photoProductLv.getValue() == null) {
            DataResponse<ProductRes> productRes = new DataResponse<>();
            List<ProductRes.ListBean> list = new ArrayList<>();

            ProductRes.ListBean productRes1=new ProductRes.ListBean();
            productRes1.setProductType("2");
            productRes1.setPrice(0.01);
            productRes1.setProductName("99元享受VIP优先修图");
            productRes1.setProductDesc("快速出图 + 10年修图师一对一服务");
            productRes1.setId("33");

            ProductRes.ListBean productRes2=new ProductRes.ListBean();
            productRes2.setPrice(0.01);
            productRes2.setProductName("交199元预约金");
            productRes2.setProductDesc("预约20年修图是精修服务");
            // Both built items carry the same id, so createOrder sends the same product id
            // whichever is chosen; only the first sets a product type.
            productRes2.setId("33");
            list.add(productRes1);
            list.add(productRes2);
            ProductRes productRes3=new ProductRes();

            productRes3.setList(list);

            productRes.setData(productRes3);
            // Marked successful so getMemberProduct's mapping returns the list instead of
            // reporting an error.
            productRes.setSuccess(true);

            photoProductLv.postValue(productRes);
        }
        return photoProductLv;
    }


    /**
     * Only waits one second on the handler's looper and then signals mIdentify; nothing is
     * computed or requested.
     */
    public void identifyPhoto() {
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIdentify.postValue(true);
            }
        }, 1000);
    }


    /**
     * ischarge goes first and an empty string third in the request. The payment-app description
     * from getPaydesc is built on the network thread. Observe getCreateOrder to receive the
     * resulting OrderVoBean.
     */
    public void createOrder(ProductRes.ListBean nameBeans ,int ischarge) {
        AppExecutors.runNetworkIO(() -> {
            setLoading(true);
            String productName = nameBeans.getProductName() ;

            DataResponse<CreateOrderRes> response = HttpUtils.createOrder(ischarge,nameBeans.getId(), "", nameBeans.getPrice(),productName,getPaydesc());

            mCreateOrderLv.postValue(response);
        });
    }

    /**
     * payV2 blocks until the payment screen finishes, which is why it runs on the network pool
     * instead of the calling thread; true asks the SDK to show its loading view.
     */
    public void aliPay(CreateOrderRes.OrderVoBean nameBeans, Activity activity) {
        AppExecutors.runNetworkIO(() -> {
            String  paymentData =nameBeans.getPaymentData();
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(paymentData, true);
            payResultLiveData.postValue(result);
        });
    }

    /**
     * The WeChat install check runs on the calling thread before any work is queued. The order's
     * paymentData is parsed as JSON into WxPayAppOrderResult and copied field by field into a
     * PayReq.
     */
    public void wxPay(Context context, CreateOrderRes.OrderVoBean nameBeans,ProductRes.ListBean bean) {
        if (!CheckUtils.hasWeixin()) {
            ToastUtils.showToast("请先安装微信 ");
            return;
        }
        AppExecutors.runNetworkIO(() -> {
            IWXAPI api = WXAPIFactory.createWXAPI(context, APPConfig.getWXpayId());
            WxPayAppOrderResult appOrderResult = new Gson().fromJson(nameBeans.getPaymentData(), WxPayAppOrderResult.class);
            PayReq request = new PayReq();
            request.appId = appOrderResult.getAppid();
            request.partnerId = appOrderResult.getPartnerid();
            request.prepayId = appOrderResult.getPrepayid();
            request.packageValue = appOrderResult.getPackageValue();
            request.nonceStr = appOrderResult.getNoncestr();
            request.timeStamp = appOrderResult.getTimestamp();
            request.sign = appOrderResult.getSign();
            // Concatenated with no separators, e.g. name "A", price 0.01 and description "B" give
            // "A0.01B".
            request.extData=bean.getProductName()+bean.getPrice()+bean.getProductDesc();
            //拉起微信支付
            boolean result = api.sendReq(request);
            // sendReq's result only says whether the request was handed to WeChat; it is logged
            // and not posted, so this method reports nothing to observers.
            if (result) {
                LogUtils.d("支付调起");
            } else {
                LogUtils.d("支付没调起");
            }
        });
    }

    /**
     * The count and flag are reset before the background loop starts. Status 1 (pending) sleeps
     * one second per poll, and 2, 3 and 4 each end the loop with a posted outcome.
     */
    public void getOrderStatus(String orderId) {
        orderStatusNumbes = 0;
        shouldLoading.set(true);
        AppExecutors.runNetworkIO(() -> {
            dialogLiveData.postValue(true);
            while (shouldLoading.get()) {
                // orderId must be a decimal number, or Long.valueOf throws on the network thread.
                DataResponse<OrderStatus> orderStatusDataResponse = HttpUtils.queryOrderStatus(Long.valueOf(orderId));
                if (orderStatusDataResponse.isSuccess()) {
                    int status = orderStatusDataResponse.getData().getOrder().getStatus();
                    switch (status) {
                        case 1:
                            try {

                                Thread.sleep(1000);
                                // Counted only when the sleep completes, so an interrupted wait
                                // does not add to the limit.
                                orderStatusNumbes++;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The counter passes 10 on the eleventh pending reply, about eleven
                            // seconds in; the dialog closes but no order state is posted.
                            if (orderStatusNumbes>10){
                                dialogLiveData.postValue(false);
                                shouldLoading.set(false);
                            }
                            break;
                        case 2:
                            // The flag is cleared first so the loop exits after this pass whether
                            // or not the login below succeeds.
                            shouldLoading.set(false);
                            //  更新token
                            DataResponse<LoginRes> loginResponse = HttpUtils.login(APPConfig.getUserName(), APPConfig.getUserPassword());
                            if (loginResponse.isSuccess()) {
                                LoginRes res = loginResponse.getData();
                                // Both the full login JSON and the token are overwritten, so later
                                // reads of "logininfo", such as updateVipNumber, see the refreshed
                                // user data.
                                SPUtils.setParam("logininfo", new Gson().toJson(res));
                                SPUtils.setParam("token", res.getUserVo().getToken());
                                //刷新UI 提示用户可进入 功能页
                                orderStateLiveData.postValue(ApiResponse.successk());
                            } else {
                                orderStateLiveData.postValue(ApiResponse.fail(loginResponse.getMessage()));
                            }
                            dialogLiveData.postValue(false);
                            break;
                        case 3:
                            shouldLoading.set(false);
                            dialogLiveData.postValue(false);
                            //提示退款
                            orderStateLiveData.postValue(ApiResponse.fail("交易已退款"));
                            break;
                        case 4:
                            shouldLoading.set(false);
                            dialogLiveData.postValue(false);
                            //提示交易关闭
                            orderStateLiveData.postValue(ApiResponse.fail("交易已关闭"));
                            break;
                    }
                }
            }
        });
    }


    /**
     * Only shows a toast when the file is null or missing; otherwise loading is turned on from the
     * calling thread before the upload is queued.
     */
    public void uploadImage( final File path, ProductRes.ListBean nameBeans, int ischarge){
        if (path != null && path.exists()) {
            setLoading(true);
            int xf = Integer.valueOf(APPConfig.getChargeXf());
            AppExecutors.runNetworkIO(new Runnable() {
                @Override
                public void run() {
                    DataResponse<UploadImageRes> response = HttpUtils.uploadImage(path);
                    if (response != null && response.isSuccess()) {
                        String productName = nameBeans.getProductName();
                        String nameBeansId = nameBeans.getId();
                        Double nameBeanPrice = nameBeans.getPrice();
                    } else {
                        // A null or failed response clears loading and reports a generic
                        // upload-failure message.
                        setLoading(false);
                        setErrorMsg("图片上传失败");
                    }
                }
            });

        } else {
            ToastUtils.showToast("文件不存在，请重新选择");
        }
    }
    /**
     * file_type is forwarded unchanged to the upload call. Both outcomes clear loading, and a null
     * response counts as failure.
     */
    public void uploadImage( final File path,int file_type){
        if (path != null && path.exists()) {
            setLoading(true);
            AppExecutors.runNetworkIO(new Runnable() {
                @Override
                public void run() {
                    DataResponse<UploadImageRes> response = HttpUtils.uploadImage(path,file_type);
                    if (response != null && response.isSuccess()) {
                        setLoading(false);
                        imgLiveData.postValue(response);
                    } else {
                        setLoading(false);
                        setErrorMsg("图片上传失败");
                    }
                }
            });

        } else {
            ToastUtils.showToast("文件不存在，请重新选择");
        }
    }
    /**
     * 更新Vip标识
     */
    public void updateVipNumber() {
        // The remaining count is read from the cached login JSON; nothing happens if that JSON is
        // empty, has no product feature, or has a count at or below zero.
        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            LoginRes res = gson.fromJson(json, LoginRes.class);
            if (res.getUserVo().getProductFeature() == null) {
                return;
            }
            if (res.getUserVo().getProductFeature().getNumberTimes() <= 0) {
                return;
            }
            // E.g. a stored count of 3 becomes 2, is saved locally, sent as "2" to the server and
            // shown in the toast.
            int times = res.getUserVo().getProductFeature().getNumberTimes() - 1;
            res.getUserVo().getProductFeature().setNumberTimes(times);
            SPUtils.setParam("logininfo", gson.toJson(res));

            // The server update runs after the local save and its result is ignored, so the cached
            // count stays decremented even if the request fails.
            AppExecutors.runNetworkIO(() -> {
                HttpUtils.updateProductFeature(res.getUserVo().getProductFeature().getId(), times + "");
            });
            ToastUtils.showToast("剩余次数" + times);
        }
    }


    /**
     * Describes whether Alipay and WeChat are installed, choosing one of two phrases for each; the
     * result is sent as createOrder's last parameter.
     */
    private String getPaydesc(){
        StringBuffer sb=new StringBuffer();
       if(CheckUtils.hasAliPay()){
           sb.append("有支付宝,");
       }else {
           sb.append("无支付宝.");
       }

        if(CheckUtils.hasWeixin()){
            sb.append("有微信。");
        }else {
            sb.append("无微信。");
        }

        return sb.toString();
    }
}
