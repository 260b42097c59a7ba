/*
 * Base for the app's activities: each one builds its own DownloadManager, can subscribe to the
 * default EventBus, and passes every click it handles to the subclass's onClickView. The lifecycle
 * callbacks keep isCanPopWindow true only between onResume and onPause. addJifeiView reads that
 * flag on the main thread before it lays a short-lived centered text view over the content area.
 * initStatusBar is opt-in, and any bar it sets up is released in onDestroy.
 */
package com.torteren.suimi.base;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.torteren.suimi.R;
import com.torteren.suimi.utils.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate with this activity as its context, so it is null before then.
     */
    protected DownloadManager mDownloadManager = null;
    private ImmersionBar mImmersionBar;
    /**
     * 当前activity是否可以弹出提示视图
     *
     * 值为true 说明是onResume,值为false 说明是onPause onStop onDestroy
     */
    protected boolean isCanPopWindow = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDownloadManager = new DownloadManager(this);

        try {
            // Registration happens only when a subclass overrides isRegEventBus to return true,
            // and onDestroy asks the same question before unregistering. The isRegistered check
            // stops a second registration, and any exception is caught so creation still
            // completes.
            if (isRegEventBus() && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }

    public void initStatusBar(int statusResId) {
        int resId = R.color.colorPrimary;
        // -1 means "use colorPrimary"; any other value is passed on as a color resource id, not a
        // raw color.
        if (statusResId != -1) {
            resId = statusResId;
        }
        // 在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        // 0.3f is the alpha given with the color, and the font is left light. The bar is kept in
        // mImmersionBar so onDestroy can release it.
        mImmersionBar.statusBarColor(resId, 0.3f).statusBarDarkFont(false).init();
    }

    /**
     * Receives every click this activity handles as a View.OnClickListener, so subclasses can pass
     * this to setOnClickListener and branch on the view here.
     */
    protected abstract void onClickView(View view);

    public boolean isRegEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        onClickView(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("BaseActivity", "onResume: ");
        isCanPopWindow = true;
        // Paired with MobclickAgent.onPause in onPause, so the agent sees each visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("BaseActivity", "onPause: ");
        isCanPopWindow = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isCanPopWindow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCanPopWindow = false;
        try {
            if (isRegEventBus() && EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A bar exists only if a subclass called initStatusBar, hence the null check.
        if (mImmersionBar != null)
            mImmersionBar.destroy();  //在BaseActivity里销毁
    }

    /*****
     * 在页面中央短暂显示一条提示文字
     *
     */
    protected void addJifeiView(final String jifei) {
        // Posting to the main looper lets callers use this from any thread. The finishing and
        // visibility check runs when the runnable executes, not when it is posted.
        try {
            // 在主线程中添加视图
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && isCanPopWindow) {
                        final View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.layout_jifei_toast, null);
                        if (view != null) {
                            view.setTag("rewardView");
                            TextView tv = (TextView) view.findViewById(R.id.layout_jifei_text);
                            tv.setText(jifei);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.CENTER;
                            final FrameLayout contentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
                            if (contentView != null) {
                                // The rewardView tag allows one tip at a time: a call that arrives
                                // while an earlier tip is still attached is dropped, not queued.
                                if (contentView.findViewWithTag("rewardView") == null) {
                                    contentView.addView(view, params);
                                    showJifeiDialogWithAnim(view);
                                    // Removal after 1100 ms leaves about 800 ms at full size after
                                    // the 300 ms pop-in.
                                    contentView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            contentView.removeView(view);
                                        }
                                    }, 1100);
                                }
                            }
                        }
                    } else {
                        Log.i("BaseActivity", "页面已经被销毁，不再可见范围::" + isCanPopWindow);
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****
     * 以缩放动画显示视图
     *
     */
    private void showJifeiDialogWithAnim(final View view)
    {
        if (view == null) {
            return;
        }
        try {
            android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            // Both axes go from 0.5 to 1.1 to 1.0 over 300 ms, a small overshoot before settling
            // at normal size. The accelerate interpolator applies to the whole set.
            float[] values = new float[] { 0.5F, 1.1F, 1.0F };
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", values);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", values);
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
