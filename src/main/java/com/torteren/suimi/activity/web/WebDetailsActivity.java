/*
 * Shows one article page in a WebView and surrounds it with native controls: writing comments and
 * replies, a collect toggle, sharing, reward popups with a sound, and a share guide for new users.
 * onCreate reads the launch extras, wires the views and calls setupWebView, which registers the
 * JavaScript bridge and the dialog and navigation handlers, stores a login cookie and loads
 * pageUrl. Native code talks back to the page by loading javascript: URLs whose arguments are
 * built by toJsStringLiteral. onResume refreshes the comment count, collect state and share title
 * on every return to the screen, and it also completes a guide flow that onPageFinished starts and
 * onShareTargetClick records. EventBus subscriptions show reward popups and the share guide, while
 * onPause, onStop and onDestroy release the media player, the page's dialog and the WebView.
 */
package com.torteren.suimi.activity.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torteren.suimi.R;
import com.torteren.suimi.base.BaseActivity;
import com.torteren.suimi.base.BaseRequestEntity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.event.RewardDialogEvent;
import com.torteren.suimi.event.RewardEvent;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.net.request.AddCommentRequest;
import com.torteren.suimi.net.request.ArticelCollectRequest;
import com.torteren.suimi.net.request.ArticleCommentNumRequest;
import com.torteren.suimi.net.response.ArticalDetailCommentNumResponse;
import com.torteren.suimi.net.response.ArticelCollectResponseEntity;
import com.torteren.suimi.net.response.CommentListOneResponse;
import com.torteren.suimi.net.response.CommentListTwoResponse;
import com.torteren.suimi.utils.AppUtil;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.utils.HttpClient;
import com.torteren.suimi.utils.Logger;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.utils.PreferenceUtils;
import com.torteren.suimi.utils.WebShareJsBridge;
import com.torteren.suimi.widget.AppWebView;
import com.torteren.suimi.widget.CommentDialog;
import com.torteren.suimi.widget.ReadRewardDialog;
import com.torteren.suimi.widget.ShareBottomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;

/**
 * Implements the share board listener so that ShareBottomDialog reports the picked target to
 * onShareTargetClick.
 */
public class WebDetailsActivity extends BaseActivity implements ShareBottomDialog.OnShareBoardClickListener {

    private final String TAG = WebDetailsActivity.class.getSimpleName();

    private LinearLayout toolBarBackLayout;
    private TextView toolBarTitle;
    private ImageView toolBarMenu;
    private String artId;
    private LinearLayout writeLayout;
    private RelativeLayout commentLayout;
    private TextView commentNum;
    private LinearLayout collectLayout;
    private ImageView collectImage;
    private LinearLayout shareLayout;
    private FrameLayout shareBottomLayout;
    private TextView sharePriceText;
    private String shareDesc;
    private String sharePrice;
    private String shareUnit;
    private String artVideo;
    private LinearLayout loadingLayout;
    private AppWebView webView;
    private String pageUrl;
    private FrameLayout bannerContainer;

    /**
     * postComment compares its level argument with 1 and 2 directly to pick the request operation
     * and the response class.
     */
    private final int commentLevelOne = 1;  // 一级评论
    private final int commentLevelTwo = 2;  // 二级评论

    /**
     * onCreate maps artVideo "0" and "1" onto these, and onPageFinished compares videoMode with
     * videoOn to decide whether to call the page's autoPlayVideo.
     */
    private int videoOff = 0;  // 文章不支持视频
    private int videoOn = 1;   // 文章支持视频 - 加载完成后自动播放

    /**
     * Built in onCreate before setupWebView runs, because setupWebView registers it with the page
     * under the name mobile.
     */
    private WebShareJsBridge jsInterface = null;
    private String showTopAd = "0";

    /**
     * Stays 0 (videoOff) when artVideo is neither "0" nor "1", so autoplay is off unless the extra
     * is exactly "1".
     */
    private int videoMode = 0;
    /**
     * Fallback share title. Each successful loadCommentCount replaces it with the server's
     * sharetitle, and showShareDialog passes the current value to the share dialog.
     */
    private String shareText = "好文章就要和好友一起分享~";  // 文章分享标题
    /**
     * 1 when the article is collected and 0 otherwise. It is set together with the icon by
     * loadCommentCount and by the toggle response in collectArticle.
     */
    private int collectState = 0;

    String bottomDomain = "";

    /**
     * Set in onPageFinished only for users who are still in the share guide. While it is true,
     * onShareTargetClick stores the picked target so that onResume can show the success guide once
     * the share returns.
     */
    private boolean awaitingShareReward = false;  // 有没有埋点等待读取文章 分享的 分享目标

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        initStatusBar(R.color.colorWhite);

        // ----- 获得传入的参数 -----
        Intent intent = getIntent();
        // Extras are read without defaults, so any missing one is null. artVideo is dereferenced
        // below, so the intent must carry it.
        pageUrl = intent.getStringExtra("loadUrl");
        artId = intent.getStringExtra("loadArtId");
        shareDesc = intent.getStringExtra("shareDesc");
        sharePrice = intent.getStringExtra("sharePrice");
        shareUnit = intent.getStringExtra("shareUnit");
        artVideo = intent.getStringExtra("artVideo");  // 文章是否支持视频 - 0:不支持，1:支持
        showTopAd = intent.getStringExtra("showTopAd");  // 是否显示顶部的广告

        bottomDomain = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_bottom1_domain", "");

        // ----- 视频或静音 -----
        if (artVideo.equals("0")) {  // 文章不支持视频
            videoMode = videoOff;
        } else if (artVideo.equals("1")) {  // 文章支持视频
            videoMode = videoOn;
        }

        // The bridge is given this activity twice plus a flag. It must exist before setupWebView
        // adds it to the WebView.
        jsInterface = new WebShareJsBridge(this, this, false);


        bannerContainer = (FrameLayout) findViewById(R.id.bannerContainer);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_web_loading);
        webView = (AppWebView) findViewById(R.id.web_art_detail);

        toolBarBackLayout = (LinearLayout) findViewById(R.id.tool_bar_back_w_layout);
        toolBarTitle = (TextView) findViewById(R.id.tool_bar_title_w);
        toolBarMenu = (ImageView) findViewById(R.id.tool_bar_menu);

        writeLayout = (LinearLayout) findViewById(R.id.web_art_detail_write);
        commentLayout = (RelativeLayout) findViewById(R.id.web_art_detail_comment);
        commentNum = (TextView) findViewById(R.id.web_art_detail_comment_num);
        collectLayout = (LinearLayout) findViewById(R.id.web_art_detail_collect);
        collectImage = (ImageView) findViewById(R.id.web_art_detail_img);
        shareLayout = (LinearLayout) findViewById(R.id.web_art_detail_share);
        shareBottomLayout = (FrameLayout) findViewById(R.id.web_art_detail_share_layout);
        sharePriceText = (TextView) findViewById(R.id.web_art_detail_share_share_price);
        ImageView shareImage = (ImageView) findViewById(R.id.web_art_detail_share_img);

        Glide.with(this).load(R.drawable.ico_web_share_bottom).into(shareImage);

        // The same drawable is used as placeholder and as error image, so the share icon shows
        // while loading and also if the load fails.
        Glide.with(this).load(R.drawable.icon_video_share).asBitmap().placeholder(R.drawable.icon_video_share).error(R.drawable.icon_video_share).into(toolBarMenu);

        // ----- 各种显示隐藏 -----
        toolBarBackLayout.setVisibility(View.VISIBLE);
        toolBarMenu.setVisibility(View.VISIBLE);

        // ----- 各种点击事件 -----
        toolBarBackLayout.setOnClickListener(this);
        // These views report to this activity, and onClickView then dispatches on the view id.
        toolBarMenu.setOnClickListener(this);

        writeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareBottomLayout.setOnClickListener(this);

        // 特殊处理底部 shareDesc 内容
        String shareDesc2 = shareDesc + "<font><big>" + sharePrice + "</big></font>" + shareUnit;
        // Example: shareDesc "每阅读", sharePrice "5" and shareUnit "分" render as 每阅读, then a larger
        // 5, then 分. A missing extra is concatenated as the text null.
        sharePriceText.setText(Html.fromHtml(shareDesc2));



        // This runs after the visibility calls above, so the share-hidden switch decides the final
        // state of both share entries.
        if (AppUtil.isShareHidden()) {  // 分享入口需要隐藏
            toolBarMenu.setVisibility(View.GONE);  // 隐藏标题栏分享按钮
            shareBottomLayout.setVisibility(View.GONE);  // 隐藏底部分享区域
        } else {
            toolBarMenu.setVisibility(View.VISIBLE);  // 显示标题栏分享按钮
            shareBottomLayout.setVisibility(View.VISIBLE);  // 显示底部分享区域
        }

        // 设置webView
        setupWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first show. The count, collect icon and share title are therefore
        // fetched at start and again after every return, for example when coming back from a share
        // app.
        loadCommentCount();  // 重新获取评论数量
        // shareTarget is only non-empty if a target was picked while awaitingShareReward was true.
        // Both values are reset before the success guide is shown, so the guide appears once per
        // share.
        if (awaitingShareReward && !shareTarget.equals("")) {  // 等待读取文章的分享目标 && 已点击了分享目标
            shareTarget = "";
            awaitingShareReward = false;  // 重置新人引导埋点状态
            Navigator.getInstance().showGuide(this, "fxwz_suc");
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {

        WebSettings webSettings = webView.getSettings();
        // Needed both for the mobile bridge and for every javascript: call this activity makes.
        webSettings.setJavaScriptEnabled(true);

        // 禁用越界滚动效果
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webSettings.setDefaultTextEncodingName("utf-8");
        // A wide viewport together with overview mode fits pages designed for wider screens to the
        // WebView's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);  // 启用 DOM 存储
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 混合内容只许图片等被动内容
        }

        // 注册 js 调用原生方法的接口
        webView.addJavascriptInterface(jsInterface, "mobile");

        // Each received title goes to the toolbar, and onReceivedError clears it again.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                toolBarTitle.setText(title);
            }

            // android 支持 处理js中的 confirm(取消/确定) 方法
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                try {
                    // The page's script waits until result is confirmed or cancelled. Because
                    // setCancelable(false) blocks back and outside taps, only one of the two
                    // buttons can close the dialog, and each of them resolves the result.
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebDetailsActivity.this);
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

                    // Stored in jsDialog so that onDestroy can dismiss a dialog that is still
                    // showing. A newer alert or confirm replaces the reference.
                    jsDialog = builder.create();
                    if (jsDialog != null && !jsDialog.isShowing()) {
                        jsDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning true tells the WebView that this client shows the dialog itself, so
                // the default dialog is not shown.
                return true;
            }

            // js中的 alert 方法
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                try {

                    AlertDialog.Builder builder = new AlertDialog.Builder(WebDetailsActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("" + message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // An alert has no outcome, so cancelling here only releases the
                            // waiting script.
                            result.cancel();
                        }
                    });

                    jsDialog = builder.create();
                    if (jsDialog != null && !jsDialog.isShowing()) {
                        jsDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL that contains bfzyap=1 anywhere in its text counts as the app's own
                // article link and is routed natively below.
                boolean selfLink = false;
                if (url.contains("bfzyap=1")) {
                    selfLink = true;
                }

                // Returning the default result lets the WebView load the current page itself.
                // Every other URL returns true, so the WebView never navigates away on its own.
                if (url.equals(pageUrl)) {  // 当前页面的url交给默认处理
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    if (selfLink) {
                        // Only a query that starts after position 0 is parsed. A self link without
                        // a query is swallowed because true is still returned.
                        if (url.indexOf("?") > 0) {
                            String articleId = "";
                            String allowcomment = "0";
                            String read_price = "0";
                            String read_unit = "分";
                            String articlevideo = "0";  // 文章是否支持视频 1:支持，0:不支持
                            String videoTopAd = "0";

                            // The defaults above stay in place for any key the query lacks.
                            // read_unit goes through AppUtil.decodeUnit before it is used.
                            Map<String, String> map = AppUtil.parseQuery(url.substring(url.indexOf("?") + 1, url.length()));

                            if (map != null && map.size() > 0) {
                                for (String key : map.keySet()) {
                                    if (key.equals("articleid")) {
                                        articleId = map.get(key);
                                    }
                                    if (key.equals("allowcomment")) {
                                        allowcomment = map.get(key);
                                    }
                                    if (key.equals("read_price")) {
                                        read_price = map.get(key);
                                    }
                                    if (key.equals("read_unit")) {
                                        read_unit = AppUtil.decodeUnit(map.get(key));
                                    }
                                    if (key.equals("articlevideo")) {  // 是否支持视频
                                        articlevideo = map.get(key);
                                    }
                                    if (key.equals("video_top_ad")) {
                                        videoTopAd = map.get(key);
                                    }
                                }
                            }

                            Logger.i(TAG, "read_unit = " + read_unit);

                            // Example: ...?bfzyap=1&articleid=42&allowcomment=0&read_price=5 opens
                            // the article screen with price 5 and unit 分, then finishes this
                            // screen so back skips it. Any allowcomment other than 0 opens the
                            // link as a plain URL and keeps this screen. Without an articleid
                            // nothing opens.
                            if (articleId != null && !"".equals(articleId)) {
                                if (allowcomment.equals("0")) {
                                    Navigator.getInstance().openArticle(WebDetailsActivity.this, "" + url, "" + articleId,
                                            "每阅读", "" + read_price, "" + read_unit, "" + articlevideo, videoTopAd);
                                    finish();
                                } else {
                                    Navigator.getInstance().openUrl(WebDetailsActivity.this, "" + url);
                                }
                            }
                        }
                        return true;

                    } else {
                        Logger.i(TAG, "没有拦截到了自己的url ---");

                        // Only http and https links are opened through Navigator. Other schemes
                        // are dropped, because true is returned either way.
                        if (url.startsWith("http") || url.startsWith("https")) {
                            Navigator.getInstance().openUrl(WebDetailsActivity.this, url);
                        }

                        return true;
                    }
                }

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // A non-http URL that contains .qq.com is handed to an ACTION_VIEW intent for
                // whichever app claims it. Returning null in every branch lets the WebView
                // continue with its normal handling of the request.
                if (!(url.startsWith("http") || url.startsWith("https"))) {   // 非 http/https 协议
                    if (url.indexOf(".qq.com") > -1) {  // 非 http/https 协议
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(in);
                        return null;
                    } else {  // 非 http/https 协议 && 不是 qq链接
                        return super.shouldInterceptRequest(view, url);
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            // 加载失败时清空标题
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                toolBarTitle.setText("");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                super.onReceivedSslError(view, handler, error);

                // The default handling above has already run, so this only logs the primary error
                // code.
                Logger.d(TAG, "ssl error = " + error.getPrimaryError());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.i(TAG, "文章详情开始加载了 - url = " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished load, so the autoplay call, hiding the loading layout
                // and the guide check all repeat if the page loads again.
                super.onPageFinished(view, url);

                // 判断是否需要自动播放视频
                if (videoMode == videoOn) {  // 自动播放视频
                    // autoPlayVideo has to be defined by the page. Native state does not depend on
                    // the call.
                    webView.loadUrl("javascript:autoPlayVideo()");
                }

                // 隐藏网页加载中的布局
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }

                // Example: guide info 0 with preference 0 counts as a new user. A preference that
                // is missing reads as -1, and guide info 1 also skips the guide.
                int memEndGuide = MyApplication.getGuideArtInfo();  // 引导状态
                int guideMessage = PreferenceUtils.getInt(MyApplication.getAppContext(), "sp_guide_money_fxwz", -1);

                if ((memEndGuide != 1) && guideMessage == 0) {  // 我是新手
                    awaitingShareReward = true;  // 等待读取文章分享的 分享目标
                    Navigator.getInstance().showGuide(WebDetailsActivity.this, "fxwz");
                } else {  // 我不是新手
                    awaitingShareReward = false;  // 不再等待读取文章分享的 分享目标
                    Log.i(TAG, "新人奖励红包::我不是新手");
                }
            }
        });


        // The cookie carries the stored login name and the version code so the page can identify
        // the app user. It must be stored before loadUrl below so that the first request sends it.
        String phone = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
        CookieManager cookieManager = CookieManager.getInstance();
        // Example: an empty login name gives xz_ssy_appkey=!android!<versionCode>;
        // domain=<COMDOMAIN>.
        String cookie = "xz_ssy_appkey=" + phone + "!android!" + AppUtils.getVersionCode() + "; domain=" + AppUrl.COMDOMAIN;
        Logger.d(TAG, "cookieString = " + cookie);
        // When there is no page URL, the cookie is attached to AppUrl.DOMAN instead.
        if (pageUrl == null || "".equals(pageUrl)) {
            cookieManager.setCookie(AppUrl.DOMAN, cookie);
        } else {
            cookieManager.setCookie(pageUrl, cookie);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 低版本通过 CookieSyncManager 同步 cookie
            CookieSyncManager.createInstance(this);
            // On older versions the sync manager must be created before getInstance is called.
            // Both branches push the cookie into the store so the WebView can read it.
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

        Logger.d(TAG, "加载url 测试cookie = " + CookieManager.getInstance().getCookie(pageUrl));

        // A null URL leaves the WebView blank. The loading layout then stays visible, since only
        // onPageFinished or handler message 1 hides it.
        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        }

        Logger.i(TAG, "加载文章详情完成");
    }

    @Override
    protected void onClickView(View v) {

        // Receives the clicks registered in onCreate. The comment button calls page JS, while
        // write, collect and share open native flows.
        switch (v.getId()) {

            case R.id.tool_bar_back_w_layout:
                finish();
                break;

            case R.id.tool_bar_menu:
                //分享文章
                showShareDialog();
                MobclickAgent.onEvent(this, "detail_top_share");
                break;

            case R.id.web_art_detail_write:
                showCommentDialog();
                break;

            case R.id.web_art_detail_comment:
                // Asks the page's srcollTocom function to scroll to its comment section, and
                // records an analytics event.
                webView.loadUrl("javascript:srcollTocom()");
                MobclickAgent.onEvent(this, "detail_open_comment");
                break;

            case R.id.web_art_detail_collect:
                collectArticle();
                break;

            case R.id.web_art_detail_share_layout:
                MobclickAgent.onEvent(this, "detail_bottom_share");
                showShareDialog();
                break;

        }
    }


    /**
     * 收藏文章
     */
    private void collectArticle() {

        // The same request toggles the collection on and off. The server's return_msg says which
        // way it went, and the icon follows that message.
        String phone = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");

        ArticelCollectRequest articelCollectRequest = new ArticelCollectRequest(phone, artId);
        BaseRequestEntity<ArticelCollectRequest> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setVersion(AppUtils.getVersionName());
        baseRequestEntity.setPars(articelCollectRequest);

        Gson gson = new Gson();
        String jsonData = gson.toJson(baseRequestEntity);

        Logger.i(TAG, "收藏文章 = " + AppUrl.APP_REQUEST_URL + "?opttype=zqArticleStore&jdata=" + jsonData);

        // opttype selects the server operation and jdata carries the JSON body. Unlike
        // postComment, this body is sent without any encode pass.
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "xzwlsign");
        params.addBodyParameter("opttype", "zqArticleStore");
        params.addBodyParameter("jdata", jsonData);

        HttpClient.getInstance().request(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "收藏文章 result = " + result);

                ArticelCollectResponseEntity responseEntity = gson.fromJson(result, ArticelCollectResponseEntity.class);
                if (responseEntity != null) {
                    if (responseEntity.getRet().equals("ok")) {
                        // Any other return_msg, or a ret other than ok, leaves both the icon and
                        // collectState unchanged.
                        if (responseEntity.getReturn_msg().equals("收藏成功")) {  // 收藏成功
                            collectState = 1;
                            collectImage.setImageResource(R.drawable.ico_shoucang_o);
                            AppUtils.showToast("收藏文章成功!");
                        } else if (responseEntity.getReturn_msg().equals("取消收藏")) {  // 取消收藏
                            collectState = 0;
                            collectImage.setImageResource(R.drawable.ico_shoucang);
                            AppUtils.showToast("取消收藏成功!");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                Logger.i(TAG, "收藏文章失败 ex=" + error.getMessage());
                AppUtils.showToast("收藏文章失败");
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 分享到
     */
    ShareBottomDialog shareDialog = null;

    /**
     * Builds a new dialog on every call and keeps the latest one in shareDialog.
     */
    private void showShareDialog() {

        shareDialog = new ShareBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putString("shareText", "" + shareText);

        String share_qq_url = pageUrl;
        // Example: a pageUrl ending in ?sqq=1 passes 1. A missing or empty sqq passes 0. With no
        // pageUrl at all, the flag is left out of the bundle.
        if (share_qq_url != null && !"".equals(share_qq_url)) {  // 从当前链接读取qq分享标记
            Uri uri = Uri.parse(pageUrl);
            String share_qq_flag = uri.getQueryParameter("sqq");
            if ((share_qq_flag == null) || share_qq_flag.equals("")) {
                share_qq_flag = "0";
            }
            bundle.putString("share_qq_flag", share_qq_flag);
        }
        shareDialog.setArguments(bundle);
        shareDialog.setOnShareBoardClickListener(this);


        // Nothing is committed once the activity is finishing, and commitAllowingStateLoss avoids
        // an exception if the state has already been saved.
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(shareDialog, "shareBottomDialog");
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * 写评论
     */
    private void showCommentDialog() {

        // Built with level 1 and no parent comment id. postComment branches on the commentLevel
        // the dialog passes back.
        CommentDialog dialog = new CommentDialog(1, "优质的评论将会优先被展示", new CommentDialog.SendListener() {
            @Override
            public void sendComment(int commentLevel, String content) {
                // 发送一级评论
                postComment("" + artId, commentLevel, "" + content, "");

            }
        });

        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "commentDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 二级回复评论
     *
     * @param commentId 被回复的评论id
     * @param name      被回复的用户名
     */
    public void showReplyDialog(final String commentId, String name) {

        // commentId is final so that the listener can pass it on as the parent id of this level-2
        // reply.
        CommentDialog dialog = new CommentDialog(2, "回复:" + name, new CommentDialog.SendListener() {
            @Override
            public void sendComment(int commentLevel, String content) {
                // 发送二级评论
                postComment("" + artId, commentLevel, "" + content, commentId);
            }
        });

        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "commentDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 发送评论接口
     *
     * @param articleId 文章id
     * @param level     评论层级
     * @param content   评论内容
     * @param commentId 二级回复时被回复的评论id
     */
    private void postComment(String articleId, final int level, String content, final String commentId) {

        String phone = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");

        AddCommentRequest addCommentRequest = new AddCommentRequest();
        addCommentRequest.setArticleid("" + articleId);
        addCommentRequest.setContent("" + content);
        addCommentRequest.setOpenid(phone);

        // Only replies set topid, and level-1 requests leave it unset.
        if (level == 2) {  // 二级回复
            addCommentRequest.setTopid(commentId);
        }

        BaseRequestEntity<AddCommentRequest> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setVersion(AppUtils.getVersionName());
        baseRequestEntity.setPars(addCommentRequest);

        Gson gson = new Gson();
        String jsonData = gson.toJson(baseRequestEntity);

        // 请求数据加密两次
        jsonData = AppUtil.encode(jsonData);
        // The JSON goes through AppUtil.encode twice in a row, so the receiver has to undo it
        // twice. Changing the number of passes changes the request format.
        jsonData = AppUtil.encode(jsonData);


        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "xzwlsign");

        // Any level other than 1 uses the reply operation, while the parsing below only acts on
        // levels 1 and 2.
        if (level == 1) {  // 一级评论
            params.addBodyParameter("opttype", "addZqCommentOne");
        } else {  // 二级评论
            params.addBodyParameter("opttype", "addZqCommentTwo");
        }
        params.addBodyParameter("jdata", jsonData);

        HttpClient.getInstance().request(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "添加" + level + "级评论成功 result = " + result);

                // Each level is parsed into its own response type. For level 1 a failed result
                // shows a toast, while failures for level 2 are silent.
                if (level == 1) {  // 添加一级评论

                    CommentListOneResponse response = gson.fromJson(result, new TypeToken<CommentListOneResponse>() {
                    }.getType());

                    if (response != null) {
                        if (response.getRet().equals("ok")) {

                            // The label is incremented before the page refresh, even when the
                            // response holds no comment object.
                            incrementCommentCount();  // 评论数量 +1

                            // 调用js方法将评论显示到页面上
                            if (response.getDatas() != null) {
                                if (response.getDatas().getCommentOne() != null) {

                                    CommentListOneResponse.DatasBean.CommentOneBean commentOneBean = response.getDatas().getCommentOne();
                                    JsonObject json = new JsonObject();
                                    json.addProperty("uname", String.valueOf(commentOneBean.getUname()));
                                    json.addProperty("upic", String.valueOf(commentOneBean.getUpic()));
                                    json.addProperty("content", String.valueOf(commentOneBean.getContent()));
                                    json.addProperty("intime", String.valueOf(commentOneBean.getIntime()));
                                    json.addProperty("isCommentUp", String.valueOf(commentOneBean.getIsCommentUp()));
                                    json.addProperty("allcomment", String.valueOf(commentOneBean.getAllcomment()));
                                    json.addProperty("allup", String.valueOf(commentOneBean.getAllup()));
                                    json.addProperty("cid", String.valueOf(commentOneBean.getCid()));
                                    // The object is serialized to JSON text and then wrapped again
                                    // as a JS string literal, so refreshCommentList receives a
                                    // string that the page has to parse.
                                    String str = gson.toJson(json);

                                    Logger.v(TAG, "??? = " + str);

                                    // webView is null after onDestroy, and this request can finish
                                    // after the screen has gone.
                                    if (webView != null) {
                                        webView.loadUrl("javascript:refreshCommentList(" + toJsStringLiteral(gson, str) + ")");  // 刷新一级评论
                                    }
                                } else {
                                    AppUtils.showToast("添加评论失败: " + response.getReturn_msg());
                                }
                            } else {
                                AppUtils.showToast("添加评论失败: " + response.getReturn_msg());
                            }

                        } else {
                            AppUtils.showToast("添加评论失败: " + response.getReturn_msg());
                        }
                    }
                } else if (level == 2) {  // 添加二级评论

                    CommentListTwoResponse response = gson.fromJson(result, new TypeToken<CommentListTwoResponse>() {
                    }.getType());

                    if (response != null) {
                        if (response.getRet().equals("ok")) {
                            incrementCommentCount();

                            if (response.getDatas() != null) {
                                if (response.getDatas().getCommentTwo() != null) {
                                    CommentListTwoResponse.DatasBean.CommentTwoBean commentTwoBean = response.getDatas().getCommentTwo();
                                    JsonObject json = new JsonObject();
                                    json.addProperty("reply_name", String.valueOf(commentTwoBean.getUname()));
                                    json.addProperty("reply_comtent", String.valueOf(commentTwoBean.getContent()));
                                    json.addProperty("reply_time", String.valueOf(commentTwoBean.getIntime()));
                                    // commentid comes from the reply dialog's argument rather than
                                    // from the response, which ties the reply to the comment it
                                    // answers.
                                    json.addProperty("commentid", String.valueOf(commentId));
                                    json.addProperty("reply_pic", String.valueOf(commentTwoBean.getUpic()));
                                    String str = gson.toJson(json);
                                    Logger.v(TAG, "添加二级评论 刷新 str = " + str);

                                    if (webView != null) {
                                        webView.loadUrl("javascript:replyBack(" + toJsStringLiteral(gson, str) + ")");  // 刷新二级评论
                                    }
                                }
                            }

                        }
                    }
                }

            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                Logger.i(TAG, "添加" + level + "级评论失败 ex = " + error.getMessage());
                AppUtils.showToast("添加" + level + "级评论失败 ex = " + error.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static String toJsStringLiteral(Gson gson, String value) {
        return gson.toJson(value).replace("%", "\\u0025");
    }

    private void incrementCommentCount() {

        // loadCommentCount hides the label when the count is 0, so it has to be shown again before
        // counting up.
        if (commentNum.getVisibility() == View.GONE) {
            commentNum.setVisibility(View.VISIBLE);
        }

        String text = commentNum.getText().toString();
        Logger.i(TAG, "获取之前的评论数量 = " + text);
        // Example: "12" becomes 13. Text that is not a plain integer, such as an empty label,
        // throws and is only logged, and the text stays as it was.
        try {
            int count = Integer.parseInt(text);
            count = count + 1;
            commentNum.setText(String.format(Locale.CHINA, "%d", count));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Filled only while awaitingShareReward is true. onResume treats a non-empty value as a
     * completed share and clears it.
     */
    private String shareTarget = "";  // 文章分享目标
    @Override
    public void onShareTargetClick(View target, String shareTarget) {
        Logger.i(TAG, "点击了分享目标: " + shareTarget);
        if (awaitingShareReward) {
            this.shareTarget = shareTarget;
        }
        // The target is always forwarded to the page, whether or not the guide is waiting.
        initShareParam(shareTarget);
    }

    private void initShareParam(String shareTarget) {
        // 把分享目标和视频标记传给网页
        if (webView != null) {
            Gson gson = new Gson();
            // String.valueOf turns a null target or a null artVideo into the text null before
            // quoting. The page's initAndroidShareParmFunc receives both as strings.
            webView.loadUrl("javascript:initAndroidShareParmFunc(" + toJsStringLiteral(gson, String.valueOf(shareTarget))
                    + "," + toJsStringLiteral(gson, String.valueOf(artVideo)) + ")");
        }
    }

    /**
     * One request returns the comment count, the collected flag and the share title. Like
     * collectArticle, it sends jdata without encoding.
     */
    private void loadCommentCount() {

        String phone = PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");

        ArticleCommentNumRequest articleCommentNumRequest = new ArticleCommentNumRequest(artId, phone);
        BaseRequestEntity<ArticleCommentNumRequest> entity = new BaseRequestEntity<>();
        entity.setPars(articleCommentNumRequest);
        entity.setVersion(AppUtils.getVersionName());

        Gson gson = new Gson();
        String jsonData = gson.toJson(entity);

        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "xzwlsign");
        params.addBodyParameter("opttype", "INF_ART_COMMENTS");
        params.addBodyParameter("jdata", jsonData);

        Logger.i(TAG, "获取文章评论数量url = " + AppUrl.APP_REQUEST_URL + "?opttype=INF_ART_COMMENTS&jdata=" + jsonData);

        HttpClient.getInstance().request(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取文章评论数量 result = " + result);

                ArticalDetailCommentNumResponse responseEntity = gson.fromJson(result, new TypeToken<ArticalDetailCommentNumResponse>() {
                }.getType());

                if (responseEntity != null) {

                    if (responseEntity.getRet().equals("ok")) {
                        if (responseEntity.getDatas() != null) {

                            shareText = "" + responseEntity.getDatas().getSharetitle();  // 文章分享标题

                            // A count of "0" hides the badge. Any other value is shown as
                            // received, without parsing.
                            if (responseEntity.getDatas().getComents().equals("0")) {  // 文章评论数量为0
                                commentNum.setVisibility(View.GONE);
                            } else {
                                commentNum.setVisibility(View.VISIBLE);
                                commentNum.setText("" + responseEntity.getDatas().getComents());
                            }

                            if (responseEntity.getDatas().getCollection().equals("0")) {  // 文章没有收藏
                                collectState = 0;
                                collectImage.setImageResource(R.drawable.ico_shoucang);
                            } else {
                                collectState = 1;
                                collectImage.setImageResource(R.drawable.ico_shoucang_o);
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                Logger.i(TAG, "获取文章评论数量失败 ex = " + error.getMessage());
                AppUtils.showToast("获取文章评论数量失败 ex = " + error.getMessage());

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Created lazily by the two reward methods and reused between them. onStop releases it only if
     * it is still playing, and onDestroy always releases it.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * 显示奖励
     */
    //显示金币
    public void showRewardDialog(final String rewardTxt) {

        // Plays the drop sound, then shows the reward dialog for about two seconds. A sound
        // failure is logged and the dialog still shows.
        final ReadRewardDialog dialog;

        //加载音效
        try {
            //播放音樂
            if (mediaPlayer == null) {
                Logger.d("Media", "重新创建");
                mediaPlayer = MediaPlayer.create(this, R.raw.diaoluo_da);
            } else {
                Logger.d("Media", "不需要重新创建");
            }
            // Replays the shared player. After onPause has paused it, start resumes from where it
            // stopped.
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "获取音效失败 == " + e.getMessage());
        }

        try {
            dialog = new ReadRewardDialog();
            Bundle bundle = new Bundle();
            bundle.putString("rewardTxt", rewardTxt);  // 奖励文字
            bundle.putInt("showType", 1);
            dialog.setArguments(bundle);

            if (!isFinishing()) {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, "readRewardDialog");
                transaction.commitAllowingStateLoss();

                // The new Handler uses the calling thread's looper. Dismissal after 2000 ms uses
                // dismissAllowingStateLoss so it does not throw after the state has been saved.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!dialog.isHidden()) {
                            dialog.dismissAllowingStateLoss();
                        }
                    }
                }, 2000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the player for the next reward. onStop then sees it as not playing and
        // leaves its release to onDestroy.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A stopped player cannot start again without being prepared, so it is released and set to
        // null. The next reward then creates a fresh one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The most recent dialog opened by the page's alert or confirm.
     */
    private AlertDialog jsDialog = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");

        try {

            if (jsDialog != null && jsDialog.isShowing()) {
                jsDialog.dismiss();  // 关闭js中的弹出窗，防止泄漏leak
            }

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (webView != null) {
                // The WebView is detached from its parent and emptied before destroy. Setting it
                // to null makes the null checks in the network callbacks skip later JS calls.
                ViewGroup vg = (ViewGroup) (webView.getParent());
                if (vg != null) {
                    vg.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示--- 页面布局和音效
     */
    @Subscribe
    public void showRewardDialogEvent(RewardDialogEvent event) {

        Logger.i(TAG, "收到了显示奖励到动画消息");

        // Reward events carry the name of their target screen, and only those tagged with this
        // class's simple name are shown here.
        if (event.getShowTag().equals(WebDetailsActivity.class.getSimpleName())) {
            showRewardDialog("" + event.getShowText());
        }

    }

    @Override
    public boolean isRegEventBus() {
        // The two @Subscribe methods in this class rely on this activity being registered for
        // EventBus events.
        return true;
    }

    /**
     * 显示引导
     */
    @Subscribe
    public void showArticleShareGuide(RewardEvent entity) {

        Log.i(TAG, "新手红包引导::文章详情::${entity.type}");

        // Fades in and out over 600 ms, and fill-after keeps the final opacity when each animation
        // ends.
        AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1.0f);
        alphaIn.setDuration(600);
        alphaIn.setFillAfter(true);

        AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 0.0f);
        alphaOut.setDuration(600);
        alphaOut.setFillAfter(true);

        // Highlights the bottom share area with layout_guide_art_info placed above it, and tapping
        // the highlight opens the share dialog.
        HighlightOptions component = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_guide_art_info, Gravity.TOP, 0))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();  // 显示底部分享布局
                    }
                })
                .build();
        GuidePage guide = GuidePage.newInstance()
                .addHighLightWithOptions(shareBottomLayout, component)  // 高亮底部分享区域
                .setBackgroundColor(Color.parseColor("#50000000"))  // 遮罩颜色
                .setEnterAnimation(alphaIn)  // 进入动画
                .setExitAnimation(alphaOut)  // 退出动画
                .setEverywhereCancelable(true);

        // alwaysShow(true) shows the guide on every event, whatever the label recorded before.
        // setEverywhereCancelable lets a tap anywhere remove the overlay, and removal also opens
        // the share dialog.
        NewbieGuide.with(this)
                .setLabel("art_web_read_share_guide")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        Log.i(TAG, "onShowed: 显示啦 引导层");
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        Log.i(TAG, "onRemoved: 隐藏啦 引导层");
                        showShareDialog();  // 显示底部分享布局
                    }
                })
                .addGuidePage(guide)  // 向builder里添加引导图
                .alwaysShow(true)
                .show();  // 显示引导

    }

    /**
     * Same sequence as showRewardDialog: the shared player, the readRewardDialog tag and a
     * dismissal after 2000 ms.
     */
    public void showRewardAndSound(final String rewardTxt) {

        final ReadRewardDialog dialog;

        //加载音效
        try {
            //播放音樂
            if (mediaPlayer == null) {
                Logger.d("Media", "重新创建");
                mediaPlayer = MediaPlayer.create(this, R.raw.diaoluo_da);
            } else {
                Logger.d("Media", "不需要重新创建");
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "获取音效失败 == " + e.getMessage());
        }

        try {
            dialog = new ReadRewardDialog();
            Bundle bundle = new Bundle();
            bundle.putString("rewardTxt", rewardTxt);  // 奖励文字
            bundle.putInt("showType", 1);
            dialog.setArguments(bundle);

            if (!isFinishing()) {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, "readRewardDialog");
                transaction.commitAllowingStateLoss();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!dialog.isHidden()) {
                            dialog.dismissAllowingStateLoss();
                        }
                    }
                }, 2000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 1 hides the loading layout in the same way as onPageFinished, and other message
     * codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                // 隐藏网页加载中的布局
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }

        }
    };
}
