/*
 * Shows a preview of the recovered image and a list of products loaded through
 * PhotoIdentifViewModel, then runs a purchase for the chosen product. Tapping pay creates an
 * order, and the created-order observer starts WeChat or Alipay payment according to isWxPay,
 * which initData reads once. An Alipay result either becomes an error toast or leads to a server
 * order-status query. A successful status posts PayTradeEvent and closes the screen. The fields
 * selectProduct, orderNo and mList carry state between the click handler, the observers and the
 * PaySuccessEvent subscriber.
 */
package com.calratra.photorecover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calratra.network.res.ProductRes;
import com.calratra.photorecover.APPConfig;
import com.calratra.photorecover.R;
import com.calratra.photorecover.adapter.MemberProductAdapter;
import com.calratra.photorecover.base.BaseActivity;
import com.calratra.photorecover.event.PaySuccessEvent;
import com.calratra.photorecover.event.PayTradeEvent;
import com.calratra.photorecover.utils.PayResult;
import com.calratra.photorecover.utils.RecyclerViewUtils;
import com.calratra.photorecover.utils.ToastUtils;
import com.calratra.photorecover.viewmodel.PhotoIdentifViewModel;
import com.kongzue.dialog.v2.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NumMemberCenterActivity extends BaseActivity<PhotoIdentifViewModel> {

    @BindView(R.id.member_rl_month)
    RelativeLayout mRlMonth;
    @BindView(R.id.member_rl_season)
    RelativeLayout mRlSeason;
    @BindView(R.id.member_rl_year)
    RelativeLayout mRlYear;
    @BindView(R.id.member_tv_month)
    TextView mTvMonth;
    @BindView(R.id.member_tv_season)
    TextView mTvSeason;
    @BindView(R.id.member_tv_year)
    TextView mTvYear;
    @BindView(R.id.member_rv_data)
    RecyclerView mRvData;

    /**
     * Adapter and mList share one list; the product observer appends into it and the pay handler
     * reads from it by selectProduct.
     */
    private MemberProductAdapter mAdapter;
    private List<ProductRes.ListBean> mList;
    //是否是支持微信支付
    private boolean isWxPay;

    @BindView(R.id.ll_msg_member_center)
    LinearLayout mMsgMemberLayout;
    @BindView(R.id.ll_title_member_center)
    LinearLayout mTitleMemberLayout;
    @BindView(R.id.iv_member_center)
    ImageView mShowRecoverImg;

    private String mRecoverPath;
    /**
     * Set when an order is created and passed to every later status query; it stays null until the
     * first order arrives.
     */
    private String orderNo;

    /**
     * Pay-type codes passed to createOrder; which one is sent follows isWxPay.
     */
    private static final int TYPE_WXPAY = 1;
    private static final int TYPE_ALIPAY = 0;

    /**
     * Index into mList, defaulting to 0, so paying without tapping an item buys the first product;
     * the list must be non-empty, since get on an empty list throws.
     */
    private int selectProduct;

    /**
     * The image location travels under the "path" extra, which initView reads back.
     */
    public static void startAction(Context context, String recoverImgUrl) {
        Intent intent = new Intent(context, NumMemberCenterActivity.class);
        intent.putExtra("path", recoverImgUrl);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getExtras() is read without a null check, so the activity must be started with extras,
        // as startAction does.
        mRecoverPath = getIntent().getExtras().getString("path");
        setTitleCenterText("订单");

        RecyclerViewUtils.initVertical(mActivity, mRvData);


        // The image preview is shown while the message and title blocks are hidden.
        mShowRecoverImg.setVisibility(View.VISIBLE);
        mMsgMemberLayout.setVisibility(View.GONE);
        mTitleMemberLayout.setVisibility(View.GONE);

        Glide.with(this).load(mRecoverPath).into(mShowRecoverImg);
    }

    @Override
    protected void initData() {
        isWxPay = APPConfig.isShowWxPay();

        mList = new ArrayList<>();
        mAdapter = new MemberProductAdapter(mList);
        mRvData.setAdapter(mAdapter);
        // A tap both records the index used at pay time and marks the row as selected in the
        // adapter.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectProduct = position;
            mAdapter.setSelect(position);
        });

        // The products arrive asynchronously through the getMemberProduct observer registered in
        // initViewModel.
        mViewModel.requestNumMemberProduct();


    }

    @Override
    protected void initViewModel() {
        mViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    WaitDialog.show(mActivity, "");
                } else {
                    WaitDialog.dismiss();
                }
            }
        });

        mViewModel.onErrorCall().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtils.showToast(s);
            }
        });
        mViewModel.getMemberProduct().observe(this, new Observer<List<ProductRes.ListBean>>() {
            @Override
            public void onChanged(List<ProductRes.ListBean> listResponse) {
                // Null or empty emissions are ignored; each non-empty one is appended, so a second
                // emission adds to the items already shown rather than replacing them.
                if (listResponse != null && !listResponse.isEmpty()) {
                    mList.addAll(listResponse);
                    mAdapter.setList(mList);
                }
            }
        });

        //微信 支付宝 下单成功后调起支付
        mViewModel.getCreateOrder().observe(this, createOrderRes -> {
            // orderNo is stored before payment starts, so both the Alipay result path and payEvent
            // query this order.
            orderNo = createOrderRes.getId();
            if (isWxPay) {
                // WeChat payment also needs the selected product, looked up again with the current
                // selectProduct.
                mViewModel.wxPay(mActivity, createOrderRes, mList.get(selectProduct));
            } else {
                mViewModel.aliPay(createOrderRes, mActivity);
            }
        });


        //支付宝 支付结果刷新
        mViewModel.payResultLiveData.observe(this, map -> {
            PayResult payResult = new PayResult(map);
            payResult.getResult();
            // The codes listed below each map to a toast; any other status falls through to asking
            // the server for the order state.
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtils.showToast("订单支付失败");
            } else if (TextUtils.equals(resultStatus, "5000")) {
                ToastUtils.showToast("重复请求");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.showToast("用户取消");
            } else if (TextUtils.equals(resultStatus, "6002")) {
                ToastUtils.showToast("网络错误");
            } else if (TextUtils.equals(resultStatus, "其它")) {
                ToastUtils.showToast("其它支付错误");
            } else {
                mViewModel.getOrderStatus(orderNo);
            }
        });


        //服务器订单状态
        mViewModel.orderStateLiveData.observe(this, objectApiResponse -> {
            // On success, PayTradeEvent(true) is posted and the screen closes; otherwise the
            // server message is shown and the screen stays open.
            if (objectApiResponse.isSuccess()) {
                EventBus.getDefault().post(new PayTradeEvent(true));
                finish();
            } else {
                ToastUtils.showToast(objectApiResponse.getMessage());
            }
        });
        //结果加载
        mViewModel.dialogLiveData.observe(this, aBoolean -> {
            // This is a separate waiting dialog with its own text, used while the payment result
            // is being fetched.
            if (aBoolean) {
                WaitDialog.show(this, "获取支付结果...");
            } else {
                WaitDialog.dismiss();
            }
        });
    }

    @Override
    protected void onLeftImageClick(View view) {
        finishThis();
    }

    @OnClick(R.id.member_tv_pay)
    void onViewClicked(View view) {
        if (view.getId() == R.id.member_tv_pay) {
            // The product is chosen by the index last set by an item tap, or 0.
            ProductRes.ListBean product = mList.get(selectProduct);
            if (isWxPay) {
                mViewModel.createOrder(product, TYPE_WXPAY);
            } else {
                mViewModel.createOrder(product, TYPE_ALIPAY);
            }
        }
    }

    /**
     * Delivered on the main thread; it checks the order created last, so orderNo must already be
     * set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PaySuccessEvent event) {
        mViewModel.getOrderStatus(orderNo);
    }

}
