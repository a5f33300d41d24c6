/*
 * onCreate fixes the order: layout, view binding, view model, EventBus check, then the three
 * hooks. This lets each hook rely on bound views and a ready view model. onDestroy undoes the
 * EventBus registration and the view binding.
 */
package com.calratra.photorecover.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of every screen: sets the layout, binds the views, makes the view model named by the type
 * argument (none for a raw subclass), then runs initView, initViewModel and initData in turn.
 * Screens with @Subscribe methods are registered with EventBus while they live.
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends FragmentActivity implements View.OnClickListener {

    protected Activity mActivity;
    protected VM mViewModel;
    /** The shared tool bar, bound by BaseActivity_ViewBinding where the layout has one. */
    ImageView mToolBarLeftIv;
    TextView mToolBarTitleTv;
    private Unbinder mUnbinder;

    protected abstract int layoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initViewModel();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(layoutId());
        mUnbinder = ButterKnife.bind(this);
        mViewModel = createViewModel();
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        initViewModel();
        initData();
    }

    /**
     * Reads the type argument from the direct superclass of the runtime class; for
     * PhotoRecoveryActivity this gives PhotoRecoveryViewModel.class. A raw subclass, or a subclass
     * of a subclass, sees a plain class there and gets null. The provider keeps the view model
     * across configuration changes.
     */
    @SuppressWarnings("unchecked")
    private VM createViewModel() {
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Class<VM> vmClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
        return new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(vmClass);
    }

    private boolean hasSubscriber() {
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the layout has no tool bar title.
     */
    protected void setTitleCenterText(String title) {
        if (mToolBarTitleTv != null) {
            mToolBarTitleTv.setText(title);
        }
    }

    protected void onLeftImageClick(View v) {
        finishThis();
    }

    /**
     * Default no-op, so screens without buttons need not handle clicks.
     */
    @Override
    public void onClick(View v) {
    }

    protected void finishThis() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only screens that were registered in onCreate are unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
