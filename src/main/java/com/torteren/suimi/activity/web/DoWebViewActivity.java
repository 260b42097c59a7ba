/*
 * Shows one web page in this screen. The URL from the launching Intent is loaded after a login
 * cookie is written, and page script reaches native code through a bridge named mobile. Downloads,
 * image file inputs, and JS alerts and confirms are answered with native UI, while clicked links
 * are routed through Navigator rather than loaded in place. The title bar and close button follow
 * page events, and back steps through WebView history before leaving. Reward events from EventBus
 * play a sound and show a dialog that closes itself after two seconds.
 */
package com.torteren.suimi.activity.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.R;
import com.torteren.suimi.base.BaseActivity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.db.entity.AdTitleKey;
import com.torteren.suimi.db.manager.DbManager;
import com.torteren.suimi.event.RewardDialogEvent;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.utils.Logger;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.utils.PreferenceUtils;
import com.torteren.suimi.utils.WebShareJsBridge;
import com.torteren.suimi.widget.ReadRewardDialog;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class DoWebViewActivity extends BaseActivity{

    /**
     * Page address from the loadUrl extra; it is also the target of the login cookie and the
     * subject of the reload check in onResume.
     */
    private String url;
    private int pushFlag;

    /**
     * 1、从启动页面跳转进来的web页面
     * 2、并且退出APP回到首页时，需要判断是否登陆，登陆了就进入登陆后的首页，否者进入首页
     */
    private int splashEnter;

    private LinearLayout backButton;
    private TextView closeView;
    private TextView titleView;
    private WebView webView;
    /**
     * Exposed to page script as window.mobile; it is created in initViews before initWebView runs,
     * so the interface is non-null when it is added.
     */
    private WebShareJsBridge jsBridge = null;
    /**
     * Every URL whose load starts is appended, so a size above one means the user has moved past
     * the first page. The close button sets it to null, after which page starts no longer touch
     * the close view.
     */
    private List<String> urlHistory;
    /**
     * Created lazily by showRewardDialog and reused; it is set to null whenever it is released, so
     * the next reward builds a fresh one.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * Blocked title keywords read once from the local database in initViews. When null, downloads
     * skip the keyword check and start at once.
     */
    AdTitleKey adShieldConfig = null;

    /**
     * Holds the most recent JS alert or confirm dialog so that onDestroy can dismiss one still
     * showing; a newer dialog replaces the reference.
     */
    private AlertDialog dialog = null;

    private final String TAG = "DoWebViewActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_web);
        initStatusBar(R.color.colorPrimary);
        // initViews needs the layout set above for its findViewById calls, and it also starts the
        // first page load, so loading begins during onCreate.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including the first one right after onCreate has already
        // started loading. A URL with bfzyaphdhb=1 is therefore loaded twice on first show, and
        // again each time the user returns. Any other value, or no such parameter, leaves the
        // current page as it is.
        if (url != null && !url.equals("")){
            Uri uri = Uri.parse(url);
            if (uri != null){
                String needReload = uri.getQueryParameter("bfzyaphdhb");
                if (needReload != null && needReload.equals("1")){
                    Log.i(TAG, "需要重新加载");
                    loadUrlWithCookie();
                }else{
                    Log.i(TAG, "不需要重新加载");
                }
            }
        }
    }

    private void initViews() {
        //屏蔽标题关键词
        adShieldConfig = DbManager.getInstance().getBlockKeyword();
        if (adShieldConfig != null){
            Log.i(TAG, "initView: 获取互动广告屏蔽 = " + adShieldConfig.getTitleKey());
        }

        //保存路径历史，用来控制关闭按钮的显示
        urlHistory = new ArrayList<>();

        jsBridge = new WebShareJsBridge(this, DoWebViewActivity.this, false);

        Intent intent = getIntent();
        // A missing loadUrl extra leaves url null: nothing is loaded, and the cookie goes to
        // AppUrl.DOMAN instead.
        url = intent.getStringExtra("loadUrl");
        pushFlag = intent.getIntExtra("isPush", 0);
        // Both int extras default to 0 when absent, so only an explicit splashADEnter of 1 makes
        // leaving go through exitToHome.
        splashEnter = intent.getIntExtra("splashADEnter", 0);

        backButton = findViewById(R.id.tool_bar_back);
        closeView = findViewById(R.id.tool_bar_close);
        titleView = findViewById(R.id.tool_bar_title);
        webView = findViewById(R.id.do_web_view);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // Must follow the findViewById calls above, because it configures webView and its
        // listeners read titleView and closeView.
        initWebView();

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        // 禁用弹簧效果
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Together with the next setting, the page's viewport meta tag is honoured and the page
        // first appears zoomed out to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置缓存方式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        // setMixedContentMode exists only from API 21; compatibility mode lets an https page load
        // some http resources, such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //js和安卓交互桥梁
        webView.addJavascriptInterface(jsBridge, "mobile");

        // Decides whether to hand a download to mDownloadManager, and under which file name. The
        // keyword check compares blocked words against the toolbar title as it reads at the moment
        // the download starts.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimetype, long contentLength) {


                String tTitle = titleView.getText().toString();
                if (adShieldConfig != null){//获取到广告屏蔽关键词
                    //添加违规标签
                    final List<String> blockedKeywords = new ArrayList<>();
                    // Keywords are kept as one comma-separated string. Example: key "red,bonus"
                    // and title "Get your bonus" give blockedKeywords = [bonus]. After the delay a
                    // toast shows and the view steps back, if it can, instead of downloading.
                    String adKeywordsStr = "" + adShieldConfig.getTitleKey();
                    if (adKeywordsStr.length() > 0) {
                        String[] mKeywordsArr = adKeywordsStr.split(",");
                        for (int i = 0; i < mKeywordsArr.length; i++) {
                            if (tTitle.contains(mKeywordsArr[i])) {
                                //查找到了屏蔽关键词
                                blockedKeywords.add(mKeywordsArr[i]);
                            }
                        }
                    }

                    /**
                     * 如果获取到屏蔽关键词，则不进行下载
                     */
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This runs 3000 ms after the download started. blockedKeywords is
                            // final and fully filled before posting, so the list is complete when
                            // it is read here.
                            if (blockedKeywords.size() > 0) {
                                AppUtils.showToast("红包已被抢光！");
                                if (webView != null && webView.canGoBack()) {
                                    webView.goBack();
                                }
                            } else {

                                String tempDownName = "tgDownload_other";
                                if (mimetype.equals("application/octet-stream")) {
                                    int tStartIndex = url.lastIndexOf("/");
                                    StringBuilder tSbBuilder = new StringBuilder(url);
                                    tStartIndex++;
                                    if (tStartIndex < url.length()) {
                                        tempDownName = tSbBuilder.substring(tStartIndex, url.length());
                                    } else {
                                        tempDownName = "tgDownload_other";
                                    }
                                    mDownloadManager.download(url, tempDownName);
                                } else {
                                    mDownloadManager.download(url, tempDownName);
                                }
                            }
                        }
                    }, 3000);

                }else {

                    // Same naming as above, but with no keyword list there is no delay and the
                    // download is handed over at once.
                    String tempDownName = "tgDownload_other";
                    if (mimetype.equals("application/octet-stream")) {
                        int tStartIndex = url.lastIndexOf("/");
                        StringBuilder tSbBuilder = new StringBuilder(url);
                        tStartIndex++;
                        if (tStartIndex < url.length()) {
                            tempDownName = tSbBuilder.substring(tStartIndex, url.length());
                        } else {
                            tempDownName = "tgDownload_other";
                        }
                        mDownloadManager.download(url, tempDownName);
                    } else {
                        mDownloadManager.download(url, tempDownName);
                    }
                }
            }
        });

        // Mirrors the page title into the toolbar and replaces the page's alert, confirm and file
        // input with native UI.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Returning true tells WebView the app will answer. The page's confirm() waits
                // until result is confirmed or cancelled, and setCancelable(false) leaves the two
                // buttons as the only way out.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DoWebViewActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("" + message);
                    builder.setCancelable(false);
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            result.cancel();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            result.confirm();
                        }
                    });
                    // Kept in the field so that onDestroy can dismiss it if the screen closes
                    // while it is open.
                    dialog = builder.create();
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // There is one button, and its result.cancel() call is what releases the waiting
                // alert() in the page.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DoWebViewActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("" + message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            result.cancel();
                        }
                    });
                    dialog = builder.create();
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.i("YYYBBB", "onShowFileChooser: >5.0 选择");
                // The callback is kept until onActivityResult answers it, and returning true tells
                // WebView the app owns the request. WebView expects one answer per request, which
                // handleFileChooserResult or the cancel branch gives.
                uploadMessageAboveL = filePathCallback;
                openPhotoPicker();
                return true;
            }
        });

        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {

            // Every non-null URL returns true, so the WebView never navigates on a link by itself.
            // The weixin and alipays schemes go to Navigator.openExternalApp, http and https go to
            // Navigator.openUrl, and any other scheme is dropped without action. Only an exception
            // during parsing falls back to default loading.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    try {
                        Uri uri = Uri.parse(url);
                        String uriStr = uri.getScheme();
                        if ("weixin".equals(uriStr) || "alipays".equals(uriStr)) {
                            Navigator.getInstance().openExternalApp(DoWebViewActivity.this, url);
                        } else if (url.startsWith("http")) {
                            Navigator.getInstance().openUrl(DoWebViewActivity.this, url);
                        } else if (url.startsWith("https")) {
                            Navigator.getInstance().openUrl(DoWebViewActivity.this, url);
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Runs for every resource request. For a non-http URL containing .qq.com, a VIEW
                // intent is started. Every branch returns null, as super does, so WebView still
                // loads the resource itself.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    if (url.indexOf(".qq.com") > -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        startActivity(intent);
                        return null;
                    }
                    return super.shouldInterceptRequest(view, url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a failed load, a fixed fallback replaces whatever title onReceivedTitle had
                // set.
                titleView.setText("精彩文章");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Logger.i(TAG, "ssl error = " + error.getPrimaryError());
                // cancel() stops loading a page whose certificate check fails; the error code is
                // only logged.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.d(TAG, "文章详情开始加载了 - url = " + url);
                // Null once the close button was tapped. Example: the first page start gives size
                // 1 and hides close, and a second start, such as a redirect, gives size 2 and
                // shows it. Entries are never removed on goBack, so close stays visible after
                // going back.
                if (urlHistory != null){
                    urlHistory.add(url);
                    if (urlHistory.size() > 1){
                        closeView.setVisibility(View.VISIBLE);
                    }else{
                        closeView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d(TAG, "文章详情加载完成了 - url = " + url);
            }
        });

        // The first load happens only after all clients are set, so even the first page's events
        // reach them.
        loadUrlWithCookie();

        Logger.d(TAG, "加载文章详情完成");
    }

    //需要在加载之前设置cookie
    private void loadUrlWithCookie() {
        // Same stored user name that exitToHome uses to judge login state; it is empty when nobody
        // is logged in.
        String phone = PreferenceUtils.getString(MyApplication.getAppContext(),
                "sp_login1_user_name", "");
        // 传入cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // Example: user name u1 and version code 12 give xz_ssy_appkey=u1!android!12; domain=
        // followed by AppUrl.COMDOMAIN. No expiry is set, so this is a session cookie.
        String cookie = "xz_ssy_appkey=" + phone + "!android"
                + "!" + AppUtils.getVersionCode()
                + "; domain=" + AppUrl.COMDOMAIN;
        Logger.i(TAG, "cookieString = " + cookie);
        // With a URL, the cookie is bound to it; without one it is bound to AppUrl.DOMAN, though
        // nothing is loaded in that case.
        if (url != null && !"".equals(url)){
            cookieManager.setCookie(url, cookie);
        }else{
            cookieManager.setCookie(
                    AppUrl.DOMAN, cookie);
        }

        // Before API 21, cookies are persisted through CookieSyncManager; from 21 on, flush writes
        // them before the load below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

        Logger.i(TAG, "加载url 测试cookie = " + CookieManager.getInstance().getCookie(url));
        // 加载url
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Plays a sound and shows ReadRewardDialog with the given text for two seconds. Each part has
     * its own try, so a sound failure does not stop the dialog.
     */
    public void showRewardDialog(String reward) {
        try {
            // Created only when null; onStop and onDestroy set it to null after release, so the
            // next reward builds a new player.
            if (mediaPlayer == null) {
                Logger.i("Media", "重新创建");
                mediaPlayer = MediaPlayer.create(this, R.raw.diaoluo_da);
            } else {
                Logger.i("Media", "不需要重新创建");
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(TAG, "获取音效失败 == " + e.getMessage());
        }

        try {
            final ReadRewardDialog rewardDialog = new ReadRewardDialog();
            Bundle args = new Bundle();
            args.putString("rewardTxt", reward);
            args.putInt("showType", 2);
            rewardDialog.setArguments(args);
            // Skipped while finishing. commitAllowingStateLoss lets the dialog be added even after
            // state was saved, but it is then not restored.
            if (!isFinishing()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(rewardDialog, "readRewardDialog");
                fragmentTransaction.commitAllowingStateLoss();
                // Dismissed 2000 ms later unless hidden; dismissAllowingStateLoss avoids an
                // exception if state was saved in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!rewardDialog.isHidden()) {
                            rewardDialog.dismissAllowingStateLoss();
                        }
                    }
                }, 2000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onClickView(View v) {
        // Back steps through WebView history first. Close leaves at once, clearing urlHistory and
        // setting it to null so later onPageStarted calls skip it. Both end in exitToHome for
        // splash entries and in finish() otherwise.
        switch (v.getId()) {
            case R.id.tool_bar_back:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (splashEnter == 1){
                        //从启动页面点击跳转进来的，需要判断用户是否登陆了
                        exitToHome();
                    }else{
                        finish();
                    }
                }
                break;

            case R.id.tool_bar_close:
                if (urlHistory != null){
                    urlHistory.clear();
                    urlHistory = null;
                }
                if (splashEnter == 1){
                    //从启动页面点击跳转进来的，需要判断用户是否登陆了
                    exitToHome();
                }else{
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the toolbar back button. Returning true consumes the key, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                if (splashEnter == 1){
                    //从启动页面点击跳转进来的，需要判断用户是否登陆了
                    exitToHome();
                }else{
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chooses the home screen by login state: an empty stored user name counts as logged out.
     */
    private void exitToHome(){
        String userName = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
        if (userName.equals("")){
            //未登录，进主页面
            Navigator.getInstance().startMainActivity(DoWebViewActivity.this);
        }else{
            //已登录，进登陆后的页面
            Navigator.getInstance().startLoggedInMainActivity(DoWebViewActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause has already paused a playing player, so isPlaying is false here and a paused
        // player is left for onDestroy to release.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: " );
        try {
            // All cleanup steps share one try, so an exception in one skips the steps after it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (webView != null) {
                // The WebView is detached from its parent before destroy(), so the view tree no
                // longer holds it.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }

                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            // Clears session cookies, including the login cookie from loadUrlWithCookie, because
            // that cookie has no expiry.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isRegEventBus() {
        return true;
    }

    @Subscribe
    public void showRewardDialogEvent(RewardDialogEvent rewardDialogEvent) {
        Logger.d(TAG, "收到了显示奖励到动画消息");
        // Events carry a target tag, and only those tagged with this class's simple name show the
        // reward here; all others are ignored.
        if (rewardDialogEvent.getShowTag().equals(DoWebViewActivity.class.getSimpleName())) {
            showRewardDialog("" + rewardDialogEvent.getShowText());
        }
    }

    /**
     * Single-URI callback, checked first by handleFileChooserResult; onShowFileChooser stores the
     * array form below.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @SuppressLint("IntentReset")
    private void openPhotoPicker() {
        Log.i("YYYBBB", "goToPhotos: ");
        // Request code 1024 links this pick to the check in onActivityResult, and the image type
        // limits the picker to pictures.
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        startActivityForResult(i, 1024);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1024
                && resultCode == Activity.RESULT_OK) {
            handleFileChooserResult(resultCode, data);
        } else if (requestCode == 1024
                && resultCode == Activity.RESULT_CANCELED) {
            Log.i("YYYBBB", "onActivityResult: -- 5.0" + (uploadMessageAboveL == null));
            // Answering null on cancel releases the pending request; without it, the page's file
            // input would not open a picker again.
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                Log.i("YYYBBB", "onActivityResult: <5.0");
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }


    /**
     * Only one pending callback is answered, and the single-URI one takes precedence. For the
     * array form, picking an image answers with a one-element array holding its URI, while a
     * missing pick answers null rather than an array holding null.
     */
    private void handleFileChooserResult(int resultCode, Intent data) {

        if (uploadMessage != null) {
            Uri result = (data != null && resultCode == Activity.RESULT_OK)
                    ? data.getData() : null;
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (uploadMessageAboveL != null) {
            Uri[] results = new Uri[]{(data != null
                    && resultCode == Activity.RESULT_OK) ? data.getData() : null};

            uploadMessageAboveL.onReceiveValue(results[0] != null ? results : null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Public entry point; the text is forwarded unchanged to addJifeiView.
     */
    public void showJifeiView(String text) {
        addJifeiView(text);
    }
}
