/*
 * Lets a WebView page share content, copy text, open other apps or screens, and read app and
 * device details. A share request carries a target key ("wx", "pyq", "qq", "qzone", or "weixin",
 * "weixintmline" and similar). That key routes it to a per-platform method, which first stores the
 * WeChat package name and app id in WechatSp and then calls ShareHelper.INSTANCE. When AppUtil
 * reports WeChat as not installed, most paths fall back to the system text chooser instead. Image
 * shares to QQ, through the system chooser or through the intent-based WeChat paths first check
 * the write-storage permission; without it they show a dialog that leads to the app's settings
 * page. The only state is the host FragmentActivity and Context given at construction, which every
 * launch, dialog and share call uses.
 */
package com.torteren.suimi.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.suimi.share.AppInstallChecker;
import com.torteren.suimi.R;
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.activity.web.DoWebViewActivity;
import com.torteren.suimi.activity.web.WebDetailsActivity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.event.BottomShareEntity;
import com.torteren.suimi.event.ShareContentEntity;
import com.torteren.suimi.event.SpareEntity;
import com.torteren.suimi.listener.DialogResultListener;
import com.torteren.suimi.share.ShareHelper;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebShareJsBridge implements Serializable {
    /**
     * Tag for the Logger calls; the Log.i calls in this class pass the same literal directly
     * instead of this field.
     */
    private final String TAG="AndroidJsUtils";
    /**
     * Only passed on to Navigator.openMainTab in button(), so the navigator can tell how the host
     * is showing this page.
     */
    private boolean isFragment=false;

    /**
     * Launch point for startActivity, ShareHelper, Navigator and the settings dialog. Some methods
     * null-check it and others use it directly. It is also type-tested to reach methods specific
     * to WebDetailsActivity, DoWebViewActivity and MainActivity.
     */
    private FragmentActivity mActivity;
    /**
     * Used for the share sheet, the clipboard, the permission check and DownloadManager; only
     * getClipboardStr guards it against null.
     */
    private Context mContext;

    /**
     * Stores the arguments without checks; context and activity may be the same object, and
     * mActivity may be null, which several methods test for.
     */
    public WebShareJsBridge( Context context,final FragmentActivity activity,boolean isFragment) {
        super();
        this.mContext = context;
        mActivity=activity;
        this.isFragment=isFragment;
    }

    /**
     * Shows a bottom sheet of WeChat, Moments and QQ entries for one image URL. The key of the
     * chosen entry picks a share method, and the sheet passes that key back as result.
     */
    @JavascriptInterface
    public void onNewShareImageAllWXPlatform(final String url) {
        // Entries are added in the order wx, pyq, qq, so WeChat comes before Moments even though
        // pyq is built first; the switch below matches the same key strings.
        List<BottomShareEntity> shareItems = new ArrayList<>();
        BottomShareEntity pyq = new BottomShareEntity("pyq", R.drawable.share_pyq,"朋友圈");
        BottomShareEntity wx = new BottomShareEntity("wx", R.drawable.share_wx,"微信");
        BottomShareEntity qq = new BottomShareEntity("qq", R.drawable.share_qq,"QQ");
        shareItems.add(wx);
        shareItems.add(pyq);
        shareItems.add(qq);
        new BottomShareDialog(mContext, shareItems, new DialogResultListener() {
            @Override
            public void onInputConfirmed(Dialog dialog, String result) {
                switch (result) {
                    case "wx":
                        // All three cases branch on the same AppUtil.isWxInstalled() result. When
                        // it is false, every choice, QQ included, goes to onNewShareImageJustToWX,
                        // which shares through an intent and needs the storage permission.
                        if(AppUtil.isWxInstalled()){
                            onNewShareImageToWX(url);
                        }else{
                            onNewShareImageJustToWX(url);
                        }
                        break;
                    case "pyq":
                        if(AppUtil.isWxInstalled()){
                            onNewShareImageToWXPYQ(url);
                        }else{
                            onNewShareImageJustToWX(url);
                        }
                        break;
                    case "qq":
                        if(AppUtil.isWxInstalled()){
                            onNewShareImageToQQ(url);
                        }else{
                            onNewShareImageJustToWX(url);
                        }
                        break;
                }
            }
        }).showDialog();
    }

    /**
     * Shows a share sheet for a web page. shareUrl is used for WeChat, QQ and Qzone, and
     * shareNewUrl only for Moments; the last argument decides whether the QQ entries appear.
     */
    @JavascriptInterface
    public void onNewShareUrlToAllPlatform(final String shareTitle,final String shareContent,final String shareImageUrl,final String shareUrl,final String shareNewUrl,final String qq) {
        List<BottomShareEntity> shareItems = new ArrayList<>();
        BottomShareEntity wx = new BottomShareEntity("wx", R.drawable.share_wx,"微信");
        BottomShareEntity pyq = new BottomShareEntity("pyq", R.drawable.share_pyq,"朋友圈");
        BottomShareEntity qq1 = new BottomShareEntity("qq", R.drawable.share_qq,"QQ");
        BottomShareEntity qqzone = new BottomShareEntity("qzone", R.drawable.share_qzone,"QQ空间");

        shareItems.add(wx);
        shareItems.add(pyq);
        // Only the exact string "1" adds the QQ and Qzone entries. Any other value, such as
        // "true", shows only WeChat and Moments, and a null from the page throws a
        // NullPointerException here.
        if(qq.equals("1")){
            shareItems.add(qq1);
            shareItems.add(qqzone);
        }
        new BottomShareDialog(mContext, shareItems, new DialogResultListener() {
            @Override
            public void onInputConfirmed(Dialog dialog, String result) {
                switch (result) {
                    case "wx":
                        if(AppUtil.isWxInstalled()){
                            onNewShareUrlToWX(shareTitle,shareContent,shareImageUrl,shareUrl);
                        }else{
                            // Fallback text is title, a fixed Chinese suffix, a newline and the
                            // URL. For example, title "T" and shareUrl "U" give "T。查看详情>>>\nU",
                            // which goes to the system chooser as one string.
                            onNewShareSysemText(shareTitle+"。查看详情>>>\n"+shareUrl);
                        }
                        break;
                    case "pyq":
                        if(AppUtil.isWxInstalled()){
                            // Moments takes shareNewUrl both for the web-page share and for its
                            // text fallback, so the two URLs can differ per target.
                            onNewShareUrlToWXPYQ(shareTitle,shareContent,shareImageUrl,shareNewUrl);
                        }else{
                            onNewShareSysemText(shareTitle+"。查看详情>>>\n"+shareNewUrl);
                        }
                        break;
                    case "qq":
                        if(AppUtil.isWxInstalled()){
                            onNewShareUrlToQQ(shareTitle,shareContent,shareUrl,shareImageUrl);
                        }else{
                            onNewShareSysemText(shareTitle+"。查看详情>>>\n"+shareUrl);
                        }
                        break;
                    case "qzone":
                        if(AppUtil.isWxInstalled()){
                            onNewShareUrlToQZone(shareTitle,shareContent,shareUrl,shareImageUrl);
                        }else{
                            onNewShareSysemText(shareTitle+"。查看详情>>>\n"+shareUrl);
                        }
                        break;
                }
            }
        }).showDialog();
    }

    public void onNewShareVideoToAllPlatform(final String shareTitle,final String shareContent,final String shareImageUrl,final String shareUrl,final String qq) {
        List<BottomShareEntity> shareItems = new ArrayList<>();
        BottomShareEntity wx = new BottomShareEntity("wx", R.drawable.share_wx,"微信");
        BottomShareEntity pyq = new BottomShareEntity("pyq", R.drawable.share_pyq,"朋友圈");
        BottomShareEntity qq1 = new BottomShareEntity("qq", R.drawable.share_qq,"QQ");
        BottomShareEntity qqzone = new BottomShareEntity("qzone", R.drawable.share_qzone,"QQ空间");

        shareItems.add(wx);
        shareItems.add(pyq);
        if(qq.equals("1")){
            shareItems.add(qq1);
            shareItems.add(qqzone);
        }
        new BottomShareDialog(mContext, shareItems, new DialogResultListener() {
            @Override
            public void onInputConfirmed(Dialog dialog, String result) {
                switch (result) {
                    case "wx":
                        if(AppUtil.isWxInstalled()){
                            onNewShareVideoToWX(shareTitle,shareContent,shareImageUrl,shareUrl);
                        }else{
                            onNewShareSysemText(shareTitle+"。查看详情>>>\n"+shareUrl);
                        }

                        break;
                    case "pyq":
                        if(AppUtil.isWxInstalled()){
                            onNewShareVideoToWXPYQ(shareTitle,shareContent,shareImageUrl,shareUrl);
                        }else{
                            onNewShareSysemText(shareTitle+"。查看详情>>>\n"+shareUrl);
                        }
                        break;
                    case "qq":
                        if(AppUtil.isWxInstalled()){
                            // QQ and Qzone have no video variant here, so a video is shared to
                            // them as a plain web-page link.
                            onNewShareUrlToQQ(shareTitle,shareContent,shareUrl,shareImageUrl);
                        }else{
                            onNewShareSysemText(shareTitle+"。查看详情>>>\n"+shareUrl);
                        }
                        break;
                    case "qzone":
                        if(AppUtil.isWxInstalled()){
                            onNewShareUrlToQZone(shareTitle,shareContent,shareUrl,shareImageUrl);
                        }else{
                            onNewShareSysemText(shareTitle+"。查看详情>>>\n"+shareUrl);
                        }
                        break;
                }
            }
        }).showDialog();
    }

    /**
     * Sends a web-page card to a WeChat chat through the SDK-based ShareHelper path. Any exception
     * falls back to a plain text share of the title and URL.
     */
    @JavascriptInterface
    public void onNewShareUrlToWX(String shareTitle,String shareContent,String shareImageUrl,String shareUrl) {
        // These two WechatSp writes come before every SDK-based ShareHelper call in this class, so
        // the store always holds the AppUtil values read at the latest share.
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
        try {
            ShareHelper.INSTANCE.shareWebpageToSession(shareUrl,shareTitle, shareContent,shareImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback text uses a different suffix from the chooser fallbacks: "T" and "U"
            // give "T。>>>详情链接\nU". If that text share also throws, onNewShareTextToWX falls back
            // once more to the intent-based onNewShareTextJustToWX.
            onNewShareTextToWX(shareTitle+"。>>>详情链接\n"+shareUrl);
        }
    }

    /**
     * Moments variant of the web-page share; unlike the chat variant, a failure is only printed
     * and nothing else is tried.
     */
    @JavascriptInterface
    public void onNewShareUrlToWXPYQ(String shareTitle,String shareContent,String shareImageUrl,String shareUrl) {
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
        try {
            ShareHelper.INSTANCE.shareWebpageToTimeline(shareUrl,shareTitle, shareContent,shareImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video card to a WeChat chat, with the same text fallback and wording as onNewShareUrlToWX.
     */
    @JavascriptInterface
    public void onNewShareVideoToWX(String shareTitle,String shareContent,String shareImageUrl,String shareUrl) {
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
        try {
            ShareHelper.INSTANCE.shareVideoToSession(shareUrl,shareTitle, shareContent,shareImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            onNewShareTextToWX(shareTitle+"。>>>详情链接\n"+shareUrl);
        }
    }

    /**
     * Video card to Moments; failures are only printed.
     */
    @JavascriptInterface
    public void onNewShareVideoToWXPYQ(String shareTitle,String shareContent,String shareImageUrl,String shareUrl) {
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
        try {
            ShareHelper.INSTANCE.shareVideoToTimeline(shareUrl,shareTitle, shareContent,shareImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image share to a WeChat chat through the SDK. On an exception it retries through the
     * intent-based onNewShareImageJustToWX, which may instead stop at the permission dialog.
     */
    @JavascriptInterface
    public void onNewShareImageToWX( String shareImageUrl) {
        Log.i("AndroidJsUtils","TEST_onNewShareImageToWX::url = "+shareImageUrl);
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
        try {
            ShareHelper.INSTANCE.shareImageToSession(shareImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            onNewShareImageJustToWX(shareImageUrl);
        }
    }

    /**
     * Image share to Moments through the SDK. On an exception it retries through
     * onNewShareImageJustToWXPYQ with an empty title.
     */
    @JavascriptInterface
    public void onNewShareImageToWXPYQ( String shareImageUrl) {
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
        try {
            ShareHelper.INSTANCE.shareImageToTimeline(shareImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            onNewShareImageJustToWXPYQ("",shareImageUrl);
        }
    }

    /**
     * Text share to a WeChat chat. It is the end point of the web-page and video fallbacks, and it
     * falls back in turn to the intent-based onNewShareTextJustToWX.
     */
    @JavascriptInterface
    public void onNewShareTextToWX(String shareTitle ) {
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
        try {
            ShareHelper.INSTANCE.shareTextToSession(shareTitle);
        } catch (Exception e) {
            e.printStackTrace();
            onNewShareTextJustToWX(shareTitle);
        }
    }

    /**
     * Moments text share with no fallback; exceptions are only printed.
     */
    @JavascriptInterface
    public void onNewShareTextToWXPYQ(String shareTitle ) {
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
        try {
            ShareHelper.INSTANCE.shareTextToTimeline(shareTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Argument order differs from the WeChat methods: the link comes before the image URL. The
     * listener callbacks are empty, so the outcome is neither logged nor reported to the page.
     */
    @JavascriptInterface
    public void onNewShareUrlToQQ(final String shareTitle, final String shareContent, final String url, final String shareImageUrl) {
        try {
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
            // Unlike the WeChat SDK calls, the QQ calls take mActivity, so they depend on the host
            // activity given at construction.
            ShareHelper.INSTANCE.shareToQQ(mActivity, shareTitle, shareContent,url,shareImageUrl, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                }
                @Override
                public void onError(UiError uiError) {
                }
                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same argument order as onNewShareUrlToQQ. The single image URL is wrapped in a one-element
     * list because shareToQzone takes a list; a null URL becomes a list holding one null.
     */
    @JavascriptInterface
    public void onNewShareUrlToQZone(String shareTitle, String shareContent, String url, String shareImageUrl) {
        try {
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
            ArrayList<String> imgUrl = new ArrayList<>();
            imgUrl.add(shareImageUrl);
            ShareHelper.INSTANCE.shareToQzone(mActivity,shareTitle,shareContent,url,imgUrl,new IUiListener() {
                @Override
                public void onComplete(Object o) {
                }
                @Override
                public void onError(UiError uiError) {

                }
                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * QQ image share that first checks storage permission. On denial it shows a toast and the
     * settings dialog, then returns without sharing, so the page must call again after the user
     * grants it. The callbacks only log.
     */
    @JavascriptInterface
    public void onNewShareImageToQQ( String shareImageUrl) {
        // Only checks the permission and never requests it at runtime; the user can only grant it
        // through the system settings page.
        if(!checkWritePermission()){
            AppUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            toSettingActivity(mActivity,mContext);
            return;
        }
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
        Log.i("AndroidJsUtils","分享QQ图片:: url = "+shareImageUrl);
        ShareHelper.INSTANCE.shareImageToQQ(mActivity, shareImageUrl, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.i("AndroidJsUtils","分享QQ完成");
            }

            @Override
            public void onError(UiError uiError) {
                Log.i("AndroidJsUtils","分享QQ出错: "+uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                Log.i("AndroidJsUtils","分享QQ取消");
            }
        });
    }

    /**
     * System chooser for plain text. It needs no WeChat check or permission, which is why the
     * other methods fall back to it when WeChat is missing.
     */
    @JavascriptInterface
    public void onNewShareSysemText(String shareTitle ) {
        ShareHelper.INSTANCE.shareTextChooser(mActivity,shareTitle);
    }

    /**
     * System chooser for an image, gated by the same storage permission check and settings dialog
     * as the other image paths.
     */
    @JavascriptInterface
    public void onNewShareSystemImage( String shareImageUrl) {
        if(!checkWritePermission()){
            AppUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            toSettingActivity(mActivity,mContext);
            return;
        }
        ShareHelper.INSTANCE.shareImageChooser(mActivity,shareImageUrl);
    }

    /**
     * Shares text to WeChat through the activity rather than the SDK; it is the last step of the
     * onNewShareTextToWX fallback chain.
     */
    @JavascriptInterface
    public void onNewShareTextJustToWX(String shareTitle) {
        ShareHelper.INSTANCE.shareTextToWeChat(mActivity,shareTitle);
    }

    /**
     * The permission check and dialog sit inside the try, so an exception from them is swallowed
     * along with any from the share itself.
     */
    @JavascriptInterface
    public void onNewShareImageJustToWX( String shareImageUrl) {
        try {
            if(!checkWritePermission()){
                AppUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
                toSettingActivity(mActivity,mContext);
                return;
            }
            ShareHelper.INSTANCE.shareImageToWeChat(mActivity,shareImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page passes title first, but shareImageToMoments takes the image URL before the title.
     */
    @JavascriptInterface
    public void onNewShareImageJustToWXPYQ(String title, String shareImageUrl) {
        try {
            if(!checkWritePermission()){
                AppUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
                toSettingActivity(mActivity,mContext);
                return;
            }
            ShareHelper.INSTANCE.shareImageToMoments(mActivity,shareImageUrl,title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes one JSON string with the title, text, image, url, wxurl, target and article or video
     * flag, and dispatches it. A null argument is ignored, and an empty string makes Gson return
     * null, which the entity check skips. Malformed JSON throws from fromJson, which nothing here
     * catches.
     */
    @JavascriptInterface
    public void initAndroidShareParm(String shareParams) {
        Log.i("AndroidJsUtils","参数 = "+shareParams);
        if(shareParams != null){
            ShareContentEntity entity = new Gson().fromJson(shareParams, new TypeToken<ShareContentEntity>() {}.getType());
            if(entity != null){
                Log.i("AndroidJsUtils","requestArticleShareData::获取分享参数 - "+entity.getShareTarget());
                // "system" and "copylink" ignore the article or video flag. For example,
                // {"shareTarget":"copylink","title":"T","url":"U"} puts "T。详情链接>>>\nU" on the
                // clipboard. A missing shareTarget is null and throws here.
                if(entity.getShareTarget().equals("system")){//系统分享
                    String shareText = entity.getTitle()+"。详情链接>>>\n"+entity.getUrl();
                    ShareHelper.INSTANCE.shareTextChooser(mActivity,shareText);
                }else if(entity.getShareTarget().equals("copylink")){//复制链接
                    String shareText = entity.getTitle()+"。详情链接>>>\n"+entity.getUrl();
                    AppUtil.copyToClipboard(mContext,shareText);
                    AppUtils.showToast("复制链接成功!");
                }else{
                    // Only "0" (article) and "1" (video) are handled; any other flag, or a target
                    // not listed, makes the call do nothing. Moments always uses wxurl, while the
                    // other targets use url.
                    if(entity.getArticleVideo().equals("0")){//图文
                        if(entity.getShareTarget().equals("weixintmline")){
                            if(AppUtil.isWxInstalled()){
                                onNewShareUrlToWXPYQ(entity.getTitle(),entity.getText(),entity.getImage(),entity.getWxurl());
                            }else{
                                onNewShareSysemText(entity.getTitle()+"。查看详情>>>\n"+entity.getWxurl());
                            }

                        }else if(entity.getShareTarget().equals("weixin")){
                            if(AppUtil.isWxInstalled()){
                                onNewShareUrlToWX(entity.getTitle(),entity.getText(),entity.getImage(),entity.getUrl());
                            }else{
                                onNewShareSysemText(entity.getTitle()+"。查看详情>>>\n"+entity.getUrl());
                            }

                        }else if(entity.getShareTarget().equals("qq")){
                            if(AppUtil.isWxInstalled()){
                                onNewShareUrlToQQ(entity.getTitle(),entity.getText(),entity.getUrl(),entity.getImage());
                            }else{
                                onNewShareSysemText(entity.getTitle()+"。查看详情>>>\n"+entity.getUrl());
                            }
                        }else if(entity.getShareTarget().equals("qzone")){
                            if(AppUtil.isWxInstalled()){
                                onNewShareUrlToQZone(entity.getTitle(),entity.getText(),entity.getUrl(),entity.getImage());
                            }else{
                                onNewShareSysemText(entity.getTitle()+"。查看详情>>>\n"+entity.getUrl());
                            }
                        }
                    }else if(entity.getArticleVideo().equals("1")) {//视频
                        if(entity.getShareTarget().equals("weixintmline")){
                            if(AppUtil.isWxInstalled()){
                                onNewShareVideoToWXPYQ(entity.getTitle(),entity.getText(),entity.getImage(),entity.getWxurl());
                            }else{
                                onNewShareSysemText(entity.getTitle()+"。查看详情>>>\n"+entity.getWxurl());
                            }

                        }else if(entity.getShareTarget().equals("weixin")){
                            if(AppUtil.isWxInstalled()){
                                onNewShareVideoToWX(entity.getTitle(),entity.getText(),entity.getImage(),entity.getUrl());
                            }else{
                                onNewShareSysemText(entity.getTitle()+"。查看详情>>>\n"+entity.getUrl());
                            }

                        }else if(entity.getShareTarget().equals("qq")){
                            if(AppUtil.isWxInstalled()){
                                onNewShareUrlToQQ(entity.getTitle(),entity.getText(),entity.getUrl(),entity.getImage());
                            }else{
                                onNewShareSysemText(entity.getTitle()+"。查看详情>>>\n"+entity.getUrl());
                            }
                        }else if(entity.getShareTarget().equals("qzone")){
                            if(AppUtil.isWxInstalled()){
                                onNewShareUrlToQZone(entity.getTitle(),entity.getText(),entity.getUrl(),entity.getImage());
                            }else{
                                onNewShareSysemText(entity.getTitle()+"。查看详情>>>\n"+entity.getUrl());
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Shares straight to one named target, using shareNewUrl only for Moments. Any other key, such
     * as "", opens the full sheet with the QQ entries forced on. When WeChat is not reported
     * installed, it skips the target and goes straight to the system text chooser.
     */
    @JavascriptInterface
    public void share(final String shareTitle, final String shareContent, final String shareImageUrl,final String shareUrl, final String shareNewUrl,final String shareTarget) {
        // The log line omits both URLs; only the title, content, image and target are printed.
        Log.i("AndroidJsUtils","share::[shareTitle = "+shareTitle+"],[shareContent = "+shareContent+"],[shareImageUrl = "+shareImageUrl+"],[shareTarget = "+shareTarget+"]");
        if(AppUtil.isWxInstalled()){
            // A null shareTarget makes this switch throw a NullPointerException; that only happens
            // when WeChat is reported installed, since the else branch never reads the target.
            switch (shareTarget){
                case "weixin":
                    onNewShareUrlToWX(shareTitle,shareContent,shareImageUrl,shareUrl);
                    break;
                case "weixintmline":
                    onNewShareUrlToWXPYQ(shareTitle,shareContent,shareImageUrl,shareNewUrl);
                    break;
                case "qq":
                    onNewShareUrlToQQ(shareTitle,shareContent,shareUrl,shareImageUrl);
                    break;
                case "qzone":
                    onNewShareUrlToQZone(shareTitle,shareContent,shareUrl,shareImageUrl);
                    break;
                default:
                    onNewShareUrlToAllPlatform(shareTitle,shareContent,shareImageUrl,shareUrl,shareNewUrl,"1");
                    break;

            }
        }else {
            onNewShareSysemText(shareTitle+"。查看详情>>>\n"+shareUrl);
        }
    }


    /**
     * Unlike onNewShareImageToWX, this has no try/catch, so an SDK exception is not caught here.
     * The chooser fallback also skips the permission check that onNewShareSystemImage performs.
     */
    @JavascriptInterface
    public void shareImageWX(String imageUrl) {
        Log.i("AndroidJsUtils","分享图片到微信");
        if(AppUtil.isWxInstalled()){
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
            ShareHelper.INSTANCE.shareImageToSession(imageUrl);
        }else{
            ShareHelper.INSTANCE.shareImageChooser(mActivity,imageUrl);
        }

    }

    /**
     * When WeChat is missing, the image goes to the intent-based Moments share with the page's
     * title as caption; the SDK path sends the image alone.
     */
    @JavascriptInterface
    public void shareImageWXtmline(String imgurl,String title) {
        if(AppUtil.isWxInstalled()){
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
            ShareHelper.INSTANCE.shareImageToTimeline(imgurl);
        }else{
            ShareHelper.INSTANCE.shareImageToMoments(mActivity,imgurl,title);
        }

    }

    /**
     * Same permission gate and QQ image share as onNewShareImageToQQ, but with empty callbacks, so
     * nothing is logged.
     */
    @JavascriptInterface
    public void shareImageQQ(String imageUrl) {
        if(!checkWritePermission()){
            AppUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            toSettingActivity(mActivity,mContext);
            return;
        }
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
        ShareHelper.INSTANCE.shareImageToQQ(mActivity, imageUrl, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Qzone share of a bare image: title, summary and target URL are empty strings, and the single
     * URL is wrapped in a list.
     */
    @JavascriptInterface
    public void shareImageQZone(String imageUrl) {
        if(!checkWritePermission()){
            AppUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            toSettingActivity(mActivity,mContext);
            return;
        }
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key",AppUtil.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key",AppUtil.getWechatAppId());
        ArrayList<String> imgUrl = new ArrayList<>();
        imgUrl.add(imageUrl);
        ShareHelper.INSTANCE.shareToQzone(mActivity,"","","",imgUrl,new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Returns the AppUtil open id string to the page unchanged.
     */
    @JavascriptInterface
    public String getUserOpenID() {
        return AppUtil.getOpenId();
    }


    /**
     * The content argument is logged as seqno. The call is dropped when there is no activity to
     * launch from.
     */
    @JavascriptInterface
    public void onOpenHuDongAdActivity(String appname,String imgurl,String content){
        Log.i("AndroidJsUtils","ok-onOpenHuDongAdActivity: seqno = "+content);
        if(mActivity != null){
            Navigator.getInstance().openHuDongAd(mActivity,appname,imgurl,content);
        }
    }

    public void cleanDataCache(){
    }


    /**
     * The params string goes to Navigator unparsed; nothing happens without a host activity.
     */
    @JavascriptInterface
    public void toOpenCommentListLayout(final String params){
        Logger.i(TAG,"打开评论...");
        if(mActivity != null){
            Navigator.getInstance().openCommentList(mActivity, params);
        }
    }


    /**
     * 回复
     * @param commentId
     */
    @JavascriptInterface
    public void toOpenCommentTwoDialog(final String commentId,final String content){
        Logger.d(TAG,"打开二级评论框...."+content);
        // Only a WebDetailsActivity host can show the reply dialog; with any other host the call
        // is silently ignored.
        if(mActivity != null && mActivity instanceof WebDetailsActivity){
            ((WebDetailsActivity)mActivity).showReplyDialog(commentId,content);
        }
    }

    @JavascriptInterface
    public void checkAppUpdate(){
    }

    /**
     * Each file name includes the current time in milliseconds, so repeated downloads do not
     * clash; a time of 123 gives "tg_download_123.apk". Download failures are only printed.
     */
    @JavascriptInterface
    public void onLoadApp(String appUrl) {
        try {
            new DownloadManager(mContext).download(appUrl,"tg_download_"+System.currentTimeMillis()+".apk");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies non-empty text to the clipboard, then launches the com.taobao.taobao package if it is
     * installed, so the copied text can be pasted there. A null or empty string does nothing and
     * shows no toast.
     */
    @JavascriptInterface
    public void onCopy(String text) {
        if (text != null && !"".equals(text)) {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("text", text);
            if (cm != null) {
                cm.setPrimaryClip(mClipData);
            }
            if(AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.taobao.taobao")){
                AppUtils.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                try {
                    Intent intent =  mContext.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                    // Launch failures, including a missing launch intent, are caught and reported
                    // only by a toast.
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    AppUtils.showToast("打开淘宝失败...请允许唤醒淘宝");
                }
            }else{
                AppUtils.showToast("没有找到淘宝app,请先下载淘宝");
            }
        }

    }

    /** 打开淘宝，未安装时用浏览器打开 */
    @JavascriptInterface
    public void onTaobao(String activityName,String url) {
        // A missing or empty activity name falls back to the browser activity inside that package.
        if(activityName == null || "".equals(activityName)){
            activityName = "com.taobao.browser.BrowserActivity";
        }
        // When the package is installed, an explicit ACTION_VIEW intent opens the URL in the named
        // activity; otherwise the same URL goes to openBrowser.
        if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.taobao.taobao")) {
            AppUtils.showToast("正在打开淘宝app...");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.setClassName("com.taobao.taobao",activityName);
            mActivity.startActivity(intent);
        } else {
            openBrowser(url);
        }
    }

    /**
     * Delegates to Navigator with the host activity; no null check is done here.
     */
    @JavascriptInterface
    public void onZhiFuBao(String url){
        Navigator.getInstance().openAlipay(mActivity,url);
    }

    /**
     * Also the fallback for onTaobao when the target app is missing.
     */
    @JavascriptInterface
    public void openBrowser(String url){
        Navigator.getInstance().openBrowserUrl(mActivity,url);
    }

    /**
     * Unlike onCopy, this tells the user when the input is empty and only copies; any exception,
     * such as a missing clipboard service, is caught and printed.
     */
    @JavascriptInterface
    public void onCopyJust(String text) {
        try {
            if (text != null && !"".equals(text)) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", text);
                cm.setPrimaryClip(mClipData);
                AppUtils.showToast("复制>"+text+"<成功!现在可以去粘贴了");
            }else{
                AppUtils.showToast("要复制的字符串不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SpareEntity event is posted on the default EventBus whether or not there is an activity
     * to finish, so subscribers are told either way.
     */
    @JavascriptInterface
    public void cancel(){
        EventBus.getDefault().post(new SpareEntity());
        if(mActivity != null){
            mActivity.finish();
        }
    }
    /**
     * Returns the app's version code as an int, as reported by AppUtils.
     */
    @JavascriptInterface
    public int getAppVersion(){
        return AppUtils.getVersionCode();
    }
    /**
     * Returns the Android API level, such as 28.
     */
    @JavascriptInterface
    public int getOSVersion(){
        return Build.VERSION.SDK_INT;
    }
    /**
     * Returns the user-visible release string, such as "9" for API 28.
     */
    @JavascriptInterface
    public String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }
    @JavascriptInterface
    public String getAppVersionName(){
        return AppUtils.getVersionName();
    }

    /**
     * Builds an intent from a data URI only, with groupKey appended raw to the end of the
     * already-encoded query string. Returns true to the page when startActivity succeeds; when it
     * throws, it shows a toast and returns false.
     */
    @JavascriptInterface
    public boolean openQQ(final String groupKey){
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+groupKey));
        try {
            mActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppUtils.showToast("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    /**
     * The tab index becomes a string, so 2 is sent as "2", together with the isFragment flag from
     * construction.
     */
    @JavascriptInterface
    public void button(final int pos){
        Navigator.getInstance().openMainTab(mActivity,""+pos,isFragment);
    }

    /**
     * Returns an empty string instead of null when no context was given.
     */
    @JavascriptInterface
    public String getClipboardStr(){
        if(mContext != null){
           return AppUtil.getClipboardText(mContext);
        }else {
            return "";
        }
    }

    /**
     * 判断是否具有存储的权限
     * @return
     */
    private boolean checkWritePermission(){
        int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission== PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a dialog explaining why storage access is needed; confirming opens this app's details
     * page in system settings. It returns without showing anything when mActivity is null or
     * finishing, and any exception while building or showing the dialog is printed and swallowed.
     */
    private void toSettingActivity(final Activity act,final Context context){
        try {
            if(mActivity == null || mActivity.isFinishing()){
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("我们可能需要用到存储SD卡的权限，来下载需要分享的图片，请点击确定去设置中打开该权限!");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The package name is fixed in the string rather than read from the context,
                    // so this URI must change if the application id changes.
                    final Uri packageURI = Uri.parse("package:" + "com.torteren.suimi");
                    final Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    act.startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the params to a different method depending on the host activity type; hosts of any
     * other type, and a null activity, ignore the call.
     */
    @JavascriptInterface
    public void showRewardColorDialog(String params){
        Logger.i(TAG,"打开奖励动画 -- "+params);
        if(mActivity != null){
            if(mActivity instanceof WebDetailsActivity){
                ((WebDetailsActivity)mActivity).showRewardAndSound(params);
            }else if(mActivity instanceof DoWebViewActivity){
                ((DoWebViewActivity)mActivity).showJifeiView(params);
            }else if(mActivity instanceof MainActivity){
                ((MainActivity)mActivity).showRewardDialog(params);
            }
        }

    }

    /**
     * Forwards the params string unparsed to Navigator; nothing happens without a host activity.
     */
    @JavascriptInterface
    public void openUserDoTaskActivity(String params){
        if(mActivity != null){
            Navigator.getInstance().openUserDoTask(mActivity,params);
        }

    }

}
