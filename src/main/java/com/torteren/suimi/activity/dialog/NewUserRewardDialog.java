/*
 * Runs a reward-packet dialog as an activity whose texts, open action and button target all depend
 * on the "type" intent extra held in rewardType. onCreate reads that extra before initViews labels
 * the views per type and registers the activity for clicks. Tapping the open image plays a short
 * pulse, and its end branches per type: post an event and close, open a stored URL, or post an
 * OPEN_RED_PACKET request. A reply with ret "ok" and data hides the open layout, shows the money
 * layout with the profit and bounces it into view.
 */
package com.torteren.suimi.activity.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torteren.suimi.R;
import com.torteren.suimi.base.BaseActivity;
import com.torteren.suimi.base.BaseRequestEntity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.event.RewardEvent;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.net.request.GuideOpenRedPackageRequest;
import com.torteren.suimi.net.response.GuideNewUserResponse;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.utils.PreferenceUtils;
import com.torteren.suimi.utils.AppUtil;

import org.xutils.common.Callback;
import org.xutils.x;
import org.xutils.http.RequestParams;
import org.greenrobot.eventbus.EventBus;

public class NewUserRewardDialog extends BaseActivity
{

    private final String TAG = "NewUserRewardDialog";

    /************** 开红包页面控件*******************/
    private FrameLayout openBgLayout;

    /**
     * Header of the open layout; its text is chosen per type in initViews.
     */
    private TextView titleText;

    private ImageView openImage;

    /**
     * Hidden only for "xrhb", so that type can only be left through the money layout's close image
     * or the back key.
     */
    private ImageView openCloseImage;

    /**
     * Changed only for "fxwz"; every other type keeps the layout's default text.
     */
    private TextView bottomText;
    /************** 领钱红包页面控件*******************/

    private FrameLayout moneyBgLayout;

    private TextView moneyText;

    private ImageView moneyCloseImage;

    private Button lookMoneyButton;

    /**
     * Set only for "fxst_suc" and "fxwz_suc"; other types keep the layout's default title.
     */
    private TextView moneyTitleText;

    /**
     * Set once in onCreate and read by the switches in initViews, the animation end handler, both
     * response handlers and onClickView.
     */
    private String rewardType;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "开红包页面::onCreate");

        setContentView(R.layout.dialog_activity_new_user_reward);

        // Must be read before initViews, whose switch depends on it.
        rewardType = getIntent().getStringExtra("type");

        initViews();
    }


    private void initViews(){
        openBgLayout = (FrameLayout) findViewById(R.id.dialog_new_user_kai_bg);

        moneyBgLayout = (FrameLayout) findViewById(R.id.dialog_new_user_get_money_bg);

        moneyText = (TextView) findViewById(R.id.dialog_new_user_get_money_text);

        titleText = (TextView) findViewById(R.id.dialog_new_user_kai_title_type);

        openCloseImage = (ImageView) findViewById(R.id.dialog_new_user_kai_close_img);

        bottomText = (TextView) findViewById(R.id.dialog_new_user_kai_bottom);

        moneyTitleText = (TextView) findViewById(R.id.dialog_new_user_get_money_title);

        openImage = (ImageView) findViewById(R.id.dialog_new_user_kai_img);

        lookMoneyButton = (Button) findViewById(R.id.dialog_new_user_look_money_btn);

        moneyCloseImage = (ImageView) findViewById(R.id.dialog_new_user_get_money_close_img);


        // Any type not listed falls to default: a generic title with the close image shown.
        switch (rewardType){
            case "xrhb":
                titleText.setText("获得一个新人红包");
                openCloseImage.setVisibility(View.GONE);
                break;

            case "fxwz":
                titleText.setText("获得一个文章分享红包");
                bottomText.setText("分享文章即可获得");
                openCloseImage.setVisibility(View.VISIBLE);
                break;

            case "fxst":
                titleText.setText("获得一个收徒红包");
                openCloseImage.setVisibility(View.VISIBLE);
                break;

            case "fxst_suc":
                titleText.setText("成功分享收徒");
                openCloseImage.setVisibility(View.VISIBLE);
                moneyTitleText.setText("收徒红包");
                break;

            case "fxwz_suc":
                titleText.setText("成功分享文章");
                openCloseImage.setVisibility(View.VISIBLE);
                moneyTitleText.setText("文章红包");
                break;

            default:
                titleText.setText("获得一个红包");
                openCloseImage.setVisibility(View.VISIBLE);
                break;
        }

        // All four views route to onClickView, which dispatches on view id.
        openImage.setOnClickListener(this);
        lookMoneyButton.setOnClickListener(this);
        moneyCloseImage.setOnClickListener(this);
        openCloseImage.setOnClickListener(this);

    }

    /**
     * 点击开红包播放动画
     */
    private void playOpenAnimation(){

        Log.i(TAG, "开红包::动画::开始");

        // Keyframes 1 → 1.1 → 1 make the image swell to 110% and return over the 500 ms set below.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(openImage, "scaleX", 1, 1.1f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(openImage, "scaleY", 1, 1.1f, 1);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(500);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // "fxst_suc" and any type without a case do nothing here, so the open layout
                // simply stays on screen.
                switch(rewardType){
                    case "fxwz":
                        postRewardEvent();
                        break;

                    case "fxst":
                        openFragmentUrl();
                        break;

                    case "fxst_suc":

                        break;

                    case "xrhb":
                        requestNewUserReward();
                        break;

                    case "fxwz_suc":
                        requestShareArticleReward();
                        break;
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();

    }

    /**
     * 新手红包开红包类型请求
     */
    private void requestNewUserReward(){

        // Sends the fixed type "xrhb" with the user's open id; the reply is shown only if it
        // parses, has ret "ok" and carries data.
        GuideOpenRedPackageRequest request = new GuideOpenRedPackageRequest("xrhb", AppUtil.getOpenId());
        BaseRequestEntity pars = new BaseRequestEntity();
        pars.setPars(request);
        String jdata = new Gson().toJson(pars);
        // The logged query string only mirrors the request for reading in logs; the actual call
        // sends opttype and jdata as POST body fields.
        Log.i(TAG, "开新手红包url = " + AppUrl.APP_REQUEST_URL + "?opttype=OPEN_RED_PACKET&jdata="+jdata);

        RequestParams mRequest = new RequestParams(AppUrl.APP_REQUEST_URL);
        mRequest.setHeader("appsign", "xzwlsign");
        mRequest.addBodyParameter("opttype", "OPEN_RED_PACKET");
        mRequest.addBodyParameter("jdata", jdata);

        x.http().post(mRequest, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure is only logged; the open layout stays shown and the user can tap
                // again.
                Log.i(TAG, "开红包返回失败 ex = " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Any other outcome (null parse, ret not "ok", no data) changes nothing on screen.
            public void handleResponse(String result){
                Log.i(TAG, "开红包返回 result = " + result);

                GuideNewUserResponse mResult = new Gson().fromJson(result, GuideNewUserResponse.class);
                if(null != mResult){
                    if(mResult.getRet().equals("ok")){
                        GuideNewUserResponse.DatasBean data = mResult.getDatas();
                        if(null != data){
                            openBgLayout.setVisibility(View.GONE);
                            moneyBgLayout.setVisibility(View.VISIBLE);

                            // Every listed type gets the same label; an unlisted type keeps the
                            // button's default text.
                            switch (rewardType){
                                case "xrhb":
                                    lookMoneyButton.setText("查看余额");
                                    break;

                                case "fxwz":
                                case "fxst":
                                case "fxst_suc":
                                case "fxwz_suc":
                                    lookMoneyButton.setText("查看余额");
                                    break;
                            }
                            // Shows the server's profit value after a yuan sign, e.g. profit 0.5
                            // gives "¥0.5".
                            moneyText.setText("¥"+data.getProfit());

                            // Scales the money layout from 70% to full size over 800 ms, with the
                            // bounce interpolator giving the landing overshoot.
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(moneyBgLayout, "scaleX", 0.7f, 1);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(moneyBgLayout, "scaleY", 0.7f, 1);

                            AnimatorSet set = new AnimatorSet();
                            set.playTogether(scaleX, scaleY);
                            set.setDuration(800);
                            set.setInterpolator(new BounceInterpolator());
                            set.start();
                        }
                    }
                }
            }
        });
    }

    /**
     * 打开本地保存的链接，没有则关闭页面
     */
    private void openFragmentUrl(){
        // An empty stored URL closes the dialog; otherwise the URL is opened and this activity is
        // left running.
        String url = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_fragment_url", "");
        if(url.equals("")){
            finish();
        }else{
            Navigator.getInstance().openUrl(this, url);
        }
    }

    /**
     * 发送文章分享事件
     */
    private void postRewardEvent(){
        // Subscribers on the default EventBus receive a RewardEvent carrying "fxwz", then the
        // dialog closes without any network call.
        EventBus.getDefault().post(new RewardEvent("fxwz"));
        finish();
    }

    /**
     * 文章分享奖励逻辑
     */
    private void requestShareArticleReward(){
        // Same request as requestNewUserReward but with type "fxwz"; its success path also records
        // guide state before showing the money layout.
        GuideOpenRedPackageRequest request = new GuideOpenRedPackageRequest("fxwz", AppUtil.getOpenId());
        BaseRequestEntity pars = new BaseRequestEntity();
        pars.setPars(request);
        String jdata = new Gson().toJson(pars);
        Log.i(TAG, "开分享文章红包url = " + AppUrl.APP_REQUEST_URL + "?opttype=OPEN_RED_PACKET&jdata="+jdata);

        RequestParams mRequest = new RequestParams(AppUrl.APP_REQUEST_URL);
        mRequest.setHeader("appsign", "xzwlsign");
        mRequest.addBodyParameter("opttype", "OPEN_RED_PACKET");
        mRequest.addBodyParameter("jdata", jdata);

        x.http().post(mRequest, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i(TAG, "开红包返回失败 ex = " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String result){
                Log.i(TAG, "开红包返回 result = " + result);

                GuideNewUserResponse mResult = new Gson().fromJson(result, GuideNewUserResponse.class);
                if(null != mResult){
                    if(mResult.getRet().equals("ok")){
                        GuideNewUserResponse.DatasBean data = mResult.getDatas();
                        if(null != data){
                            // Called only after a reply with ret "ok" and non-null data, so a
                            // failed or empty reply leaves this guide value untouched.
                            MyApplication.setGuideArtInfo(1);

                            openBgLayout.setVisibility(View.GONE);
                            moneyBgLayout.setVisibility(View.VISIBLE);

                            switch (rewardType){
                                case "xrhb":
                                    lookMoneyButton.setText("查看余额");
                                    break;

                                case "fxwz":
                                case "fxst":
                                case "fxst_suc":
                                case "fxwz_suc":
                                    lookMoneyButton.setText("查看余额");
                                    break;
                            }
                            moneyText.setText("¥"+data.getProfit());

                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(moneyBgLayout, "scaleX", 0.7f, 1);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(moneyBgLayout, "scaleY", 0.7f, 1);

                            AnimatorSet set = new AnimatorSet();
                            set.playTogether(scaleX, scaleY);
                            set.setDuration(800);
                            set.setInterpolator(new BounceInterpolator());
                            set.start();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()){
            case R.id.dialog_new_user_kai_img:
                playOpenAnimation();
                break;

            // Both close images simply finish, whichever layout is showing.
            case R.id.dialog_new_user_get_money_close_img:
            case R.id.dialog_new_user_kai_close_img:
                finish();
                break;

            case R.id.dialog_new_user_look_money_btn:
                // Opens main tab "4" with false for "xrhb", "fxst", "fxst_suc" and "fxwz_suc";
                // "fxwz" and unknown types leave the button without effect.
                switch(rewardType){
                    case "xrhb":
                        Navigator.getInstance().openMainTab(this, "4", false);
                        break;

                    case "fxwz":
                        break;

                    case "fxst":
                    case "fxst_suc":
                    case "fxwz_suc":
                        Navigator.getInstance().openMainTab(this, "4", false);
                        break;
                }
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Log lines here and in finish trace the dialog's lifecycle under the same tag.
        Log.i(TAG, "开红包页面::onDestroy");
    }

    @Override
    public void finish() {
        super.finish();
        Log.i(TAG, "开红包页面::finish");
    }
}
