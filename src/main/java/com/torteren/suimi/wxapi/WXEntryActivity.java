package com.torteren.suimi.wxapi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.suimi.R;
import com.torteren.suimi.base.BaseRequestEntity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.event.MobileInfoEntity;
import com.torteren.suimi.event.WxLoginDataHolder;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.net.request.LoginWXRequest;
import com.torteren.suimi.net.response.LoginWXResponseEntity;
import com.torteren.suimi.utils.AppUtil;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.utils.CryptoUtils;
import com.torteren.suimi.utils.FilePathConfig;
import com.torteren.suimi.utils.HttpClient;
import com.torteren.suimi.utils.Logger;
import com.torteren.suimi.utils.NetworkUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.xutils.http.RequestParams;
import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private final String TAG = "WXEntryActivity";
    private String comment = null;
    private MobileInfoEntity mobileInfoEntity = null;

    private void handleIntent(Intent intent) {
        MyApplication.mWXApi.handleIntent(intent, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobileInfoEntity = new MobileInfoEntity();
        comment = getComment();
        Logger.i("微信授权", "读取师傅ID = " + comment);
        if (TextUtils.isEmpty(comment)) {
            ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (manager == null) {
                comment = "";
            } else {
                ClipData primaryClip = manager.getPrimaryClip();
                if (manager.hasPrimaryClip()) {
                    if (primaryClip.getItemCount() > 0) {
                        if (primaryClip.getItemAt(0).getText() != null) {
                            comment = primaryClip.getItemAt(0).getText()
                                    .toString();
                        } else {
                            comment = "";
                        }
                    } else {
                        comment = "";
                    }
                } else {
                    comment = "";
                }
            }
        }
        handleIntent(getIntent());
    }

    public String getComment() {
        String packagePath = getPackagePath(this);
        try {
            return URLDecoder.decode(readApk(new File(packagePath)), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String readApk(File apk) {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            long index = raf.length();
            byte[] tag = new byte[2];
            index = index - tag.length;
            raf.seek(index);
            raf.readFully(tag);
            int size = stream2Short(tag, 0);
            byte[] data = new byte[size];
            index = index - data.length;
            raf.seek(index);
            raf.readFully(data);
            return new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static short stream2Short(byte[] data, int offset) {
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(data[offset]);
        bb.put(data[offset + 1]);
        return bb.getShort(0);
    }

    public static String getPackagePath(Context context) {
        if (context != null) {
            return context.getPackageCodePath();
        }
        return null;
    }

    private String getMobileInfoData(boolean isAll) {
        try {
            if (isAll) {
                getMobileDevInfoData();
            }
            boolean result = AppUtils.isDeviceRooted(MyApplication.getAppContext());
            int isRoot = result ? 1 : 0;
            mobileInfoEntity.setMobileIsRoot(isRoot);//手机Root状态，1代表已经Root，0代表没有Root
            String[] wifiInfo = AppUtils.getWifiInfo(MyApplication.getAppContext());
            if (wifiInfo != null && wifiInfo.length == 5) {
                String mac = wifiInfo[0];//手机WiFi的Mac地址
                String bssid = wifiInfo[1];//WiFi的BSSID
                String address = wifiInfo[2];//手机WiFi的IP地址
                String SSID = wifiInfo[3];//WiFi的SSID
                String networkType = wifiInfo[4];//网络状态
                mobileInfoEntity.setMobileWifiMacAddress(mac);
                mobileInfoEntity.setMobileWifiBSSID(bssid);
                mobileInfoEntity.setMobileWifiIpAddress(address);
                mobileInfoEntity.setMobileWifiSSID(SSID);
                mobileInfoEntity.setMobileNetworkType(networkType);
            }

            String[] phoneInfo = AppUtils.getPhoneInfo(MyApplication.getAppContext());
            if (phoneInfo != null && phoneInfo.length == 5) {
                String product = phoneInfo[0];//手机产品型号
                String brand = phoneInfo[1];//手机品牌
                String model = phoneInfo[2];//手机型号
                String simOperatorName = phoneInfo[3];//运营商名字
                String androidId = phoneInfo[4];//AndroidId
                mobileInfoEntity.setMobileProduct(product);
                mobileInfoEntity.setMobileBrand(brand);
                mobileInfoEntity.setMobileModel(model);
                mobileInfoEntity.setSimOperatorName(simOperatorName);
                mobileInfoEntity.setMobileAndroidId(androidId);
            }

            String[] cpuInfo = AppUtils.getCpuInfo();
            if (cpuInfo != null) {
                String cpuModel = cpuInfo[0];
                String cpuFrequency = cpuInfo[1];
                mobileInfoEntity.setMobileCPUModel(cpuModel);
                mobileInfoEntity.setMobileCPUFrequency(cpuFrequency);
            }
            String appNames = "";
            mobileInfoEntity.setMobileInstallAppList(appNames);
            String mobileInfoData = new Gson().toJson(mobileInfoEntity);
            Logger.d(TAG, "getMobileInfoData: mobileInfoData = \n" + mobileInfoData);
            String data = CryptoUtils.getCipher("").encode(mobileInfoData);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return "获取数据异常";
        }
    }

    private void getMobileDevInfoData() {
        Logger.d(TAG, "getMobileDevInfoData。。。。");
        try {
            String[] bluetoothInfo = AppUtils.getBluetoothInfo();
            if (bluetoothInfo != null && bluetoothInfo.length == 2) {
                String mobileBtMacAddress = bluetoothInfo[0];
                String mobileBtName = bluetoothInfo[1];
                mobileInfoEntity.setMobileBtMacAddress(mobileBtMacAddress);
                mobileInfoEntity.setMobileBtName(mobileBtName);
            }

            String[] dataList = AppUtils.getTelephonyInfo(MyApplication.getAppContext());
            if (dataList != null && dataList.length > 0) {
                String deviceId = dataList[0];
                String subscriberId = dataList[1];
                String lineNumber = dataList[2];
                mobileInfoEntity.setMobileDeviceId(deviceId);
                mobileInfoEntity.setMobileSubscriberId(subscriberId);
                mobileInfoEntity.setMobileLineNumber(lineNumber);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendDataToServer(String authCode) {
        String oldUserId = FilePathConfig.readFile(Environment.getExternalStorageDirectory() + "/ssy/.old_user_data.xz");
        if (oldUserId.contains("\n")) {
            Log.i(TAG, "sendDataToServer: 包含/n");
            oldUserId = oldUserId.replace("\n", "");
        }
        Log.i(TAG, "sendDataToServer: 获取本地老版本的openId = " + oldUserId);
        String encryptedComment = "";
        if (!comment.equals("")) {
            encryptedComment = CryptoUtils.getCipher(CryptoUtils.KEY).encode(comment);
        }

        LoginWXRequest loginWXRequest = new LoginWXRequest("" + authCode, "", "" + encryptedComment,
                "" + getString(R.string.app_channel), "", oldUserId);

        BaseRequestEntity<LoginWXRequest> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setVersion(AppUtils.getVersionName());
        baseRequestEntity.setPars(loginWXRequest);
        String encrypt = AppUtil.encode(AppUtil.encode(new Gson().toJson(baseRequestEntity)));
        RequestParams request = new RequestParams(AppUrl.APP_REQUEST_URL);
        request.addBodyParameter("opttype", "LOGIN_WX");
        request.addBodyParameter("jdata", encrypt);
        request.setHeader("appsign", "YOUR_APP_SIGN");

        HttpClient.getInstance().request(request, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "微信授权成功 result = " + result);
                LoginWXResponseEntity loginWXResponseEntity = new Gson().fromJson(result, new TypeToken<LoginWXResponseEntity>() {
                }.getType());
                if (loginWXResponseEntity != null) {
                    if (loginWXResponseEntity.getRet().equals("ok")) {
                        EventBus.getDefault().post(new WxLoginDataHolder(loginWXResponseEntity.getDatas()));
                        finish();
                    } else {
                        AppUtils.showToast("微信授权失败: " + loginWXResponseEntity.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(TAG, "微信授权失败 ex = " + ex.getMessage());
                AppUtils.showToast("微信授权登陆失败 : " + ex.getMessage());
            }

            @Override
            public void onFinished() {
                finish();
            }
        });
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.d(TAG, "errStr = " + resp.errStr);
        Logger.d(TAG, "错误码 : " + resp.errCode);
        //errCode等于0代表用户同意授权
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://-4
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://-2
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String code = authResp.code;
                    Logger.d("TAG", "code = " + code);
                    if (NetworkUtils.isNetworkAvailable()) {
                        sendDataToServer(code);
                        return;
                    } else {
                        AppUtils.showToast("网络连接失败，请重试!");
                    }
                }
                break;
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }
}
