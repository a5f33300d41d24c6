/*
 * Shows membership products and drives one payment through ordering, paying and a server check.
 * initData asks the view model for products, and their observer fills mList and the adapter;
 * tapping an item records its index in selectProduct. The pay click creates an order for that
 * product, and the order observer keeps its id in orderNo and starts wxPay or aliPay. The outcome
 * returns either through payResultLiveData or as a PaySuccessEvent on the bus. Both paths then
 * query the order status with orderNo, and a confirmed success posts PayTradeEvent and closes the
 * screen.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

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

public class MemberCenterActivity extends BaseActivity<PhotoIdentifViewModel> {

    /**
     * Payment type codes passed to createOrder; isWxPay decides which one is sent.
     */
    private static final int TYPE_WXPAY = 1;
    private static final int TYPE_ALIPAY = 0;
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
    @BindView(R.id.ll_msg_member_center)
    LinearLayout mMsgMemberLayout;
    @BindView(R.id.ll_title_member_center)
    LinearLayout mTitleMemberLayout;
    @BindView(R.id.iv_member_center)
    ImageView mShowRecoverImg;

    private List<ProductRes.ListBean> mList;
    private MemberProductAdapter mAdapter;
    /**
     * Index into mList of the chosen product; it stays 0 until an item is tapped, so the first
     * product is ordered by default.
     */
    private int selectProduct;
    /**
     * Read once in initData, so the order type and the payment path agree for the whole life of
     * the screen.
     */
    private boolean isWxPay;
    /**
     * Id of the last created order, kept so that the later status check from either payment path
     * queries that order.
     */
    private String orderNo;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, MemberCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleCenterText("会员中心");
        RecyclerViewUtils.initVertical(mActivity, mRvData);
        mShowRecoverImg.setVisibility(View.GONE);
        mMsgMemberLayout.setVisibility(View.VISIBLE);
        mTitleMemberLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        isWxPay = APPConfig.isShowWxPay();
        mList = new ArrayList<>();
        mAdapter = new MemberProductAdapter(mList);
        mRvData.setAdapter(mAdapter);
        // The selection is stored for the pay button and also pushed to the adapter for display.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectProduct = position;
            mAdapter.setSelect(position);
        });

        // Products arrive asynchronously through the getMemberProduct observer.
        mViewModel.requestMemberProduct();
    }

    @Override
    protected void initViewModel() {
        mViewModel.getLoading().observe(this, b -> {
            if (b) WaitDialog.show(mActivity, "");
            else WaitDialog.dismiss();
        });
        mViewModel.onErrorCall().observe(this, ToastUtils::showToast);
        mViewModel.getMemberProduct().observe(this, list -> {
            // A null or empty result leaves the list untouched; otherwise the items are appended
            // after any earlier ones, not swapped in.
            if (list != null && !list.isEmpty()) {
                mList.addAll(list);
                mAdapter.setList(mList);
            }
        });
        //produce order successfully
        mViewModel.getCreateOrder().observe(this, bean -> {
            orderNo = bean.getId();
            if (isWxPay) {
                // The wx path also needs the product, read from mList at the same selectProduct
                // index that was used to create the order.
                mViewModel.wxPay(mActivity, bean, mList.get(selectProduct));
            } else {
                mViewModel.aliPay(bean, mActivity);
            }
        });

        mViewModel.payResultLiveData.observe(this, stringStringMap -> {
            PayResult payResult = new PayResult(stringStringMap);
            payResult.getResult();
            // Statuses are compared as text with TextUtils.equals, so a null status matches none
            // of the listed values and falls through to the status query.
            String resultStatus = payResult.getResultStatus();
            // known failure codes are reported, anything else is checked with the server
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

        mViewModel.orderStateLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                // Only a server-confirmed success notifies other screens and closes this one; a
                // failure keeps the screen open and shows the server's message.
                EventBus.getDefault().post(new PayTradeEvent(true));
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }

        });
        // Drives the same WaitDialog as getLoading, but with its own message while the payment
        // result is fetched.
        mViewModel.dialogLiveData.observe(this, aBoolean -> {
            if (aBoolean) {
                WaitDialog.show(this, "获取支付结果...");
            } else {
                WaitDialog.dismiss();
            }
        });
    }

    @Override
    protected void onLeftImageClick(View v) {
        finishThis();
    }

    @OnClick({R.id.member_tv_pay})
    void onViewClicked(View view) {
        if (view.getId() == R.id.member_tv_pay) {
            ProductRes.ListBean listBean = mList.get(selectProduct);
            if (isWxPay) {
                mViewModel.createOrder(listBean, TYPE_WXPAY);
            } else {
                mViewModel.createOrder(listBean, TYPE_ALIPAY);
            }

        }
    }


    /**
     * Delivered on the main thread; this success path ends in the same status query keyed by
     * orderNo as the payResultLiveData path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PaySuccessEvent paySuccessEvent) {
        mViewModel.getOrderStatus(orderNo);
    }


}
