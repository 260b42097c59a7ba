/*
 * Gathers device and network details for one user, keyed by openid, into a single Serializable
 * object: root status, Bluetooth and Wi-Fi identifiers, CPU, network type, product, brand and
 * model, device and subscriber ids, line number, SIM operator, installed app list, IP, system
 * version and Android ID. Every field is a String that stays null until its setter is called, and
 * no setter checks or converts its input, so whatever collects the values decides their format
 * before they are sent.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

/**
 * There are no constructor arguments or defaults, so callers build it empty and fill it field by
 * field; any field left unset stays null in the serialized result.
 */
public class UploadMobileInfo implements Serializable {
    /**
     * 用户身份tokenid
     */
    private String openid;
    /**
     * Root信息
     */
    private String mobileIsRoot;

    /**
     * 蓝牙Mac
     */
    private String mobileBtMacAddress;
    /**
     * 蓝牙名称
     */
    private String mobileBtName;

    /**
     * WiFi Mac
     */
    private String mobileWifiMacAddress;
    /**
     * WifiIP地址
     */
    private String mobileWifiIpAddress;
    /**
     * WifiSSID
     */
    private String mobileWifiSSID;
    /**
     * WifiBSSID
     */
    private String mobileWifiBSSID;

    /**
     * CPU信息
     */
    private String mobileCPUModel;
    /**
     * CPU主频
     */
    private String mobileCPUFrequency;

    /**
     * 网络类型
     */
    private String mobileNetworkType;

    /**
     * 商品名
     */
    private String mobileProduct;
    /**
     * 品牌
     */
    private String mobileBrand;
    /**
     * 型号
     */
    private String mobileModel;

    /**
     * 设备号
     */
    private String mobileDeviceId;

    /**
     * 服务商订阅ID
     */
    private String mobileSubscriberId;
    /**
     * 通话线路
     */
    private String mobileLineNumber;

    /**
     * SIM卡运营商
     */
    private String simOperatorName;

    /**
     * 已安装APP列表
     */
    private String mobileInstallAppList;
    /**
     * 手机IP地址
     */
    private String mobileip;

    /**
     * 系统版本
     */
    private String mobilesystem;
    /**
     * android设备号
     */
    private String androidId;


    /**
     * The openid ties this device record to a user; it is set like any other field, so nothing
     * here stops an object with a null openid from being sent.
     */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Root status is a String rather than a boolean, so its representation is whatever text the
     * caller chooses.
     */
    public String getMobileIsRoot() {
        return mobileIsRoot;
    }

    public void setMobileIsRoot(String mobileIsRoot) {
        this.mobileIsRoot = mobileIsRoot;
    }

    public String getMobileBtMacAddress() {
        return mobileBtMacAddress;
    }

    public void setMobileBtMacAddress(String mobileBtMacAddress) {
        this.mobileBtMacAddress = mobileBtMacAddress;
    }

    public String getMobileBtName() {
        return mobileBtName;
    }

    public void setMobileBtName(String mobileBtName) {
        this.mobileBtName = mobileBtName;
    }

    /**
     * The four Wi-Fi fields (MAC, IP, SSID, BSSID) are separate strings; the Wi-Fi IP is stored
     * apart from mobileip, so the two can hold different values.
     */
    public String getMobileWifiMacAddress() {
        return mobileWifiMacAddress;
    }

    public void setMobileWifiMacAddress(String mobileWifiMacAddress) {
        this.mobileWifiMacAddress = mobileWifiMacAddress;
    }

    public String getMobileWifiIpAddress() {
        return mobileWifiIpAddress;
    }

    public void setMobileWifiIpAddress(String mobileWifiIpAddress) {
        this.mobileWifiIpAddress = mobileWifiIpAddress;
    }

    public String getMobileWifiSSID() {
        return mobileWifiSSID;
    }

    public void setMobileWifiSSID(String mobileWifiSSID) {
        this.mobileWifiSSID = mobileWifiSSID;
    }

    public String getMobileWifiBSSID() {
        return mobileWifiBSSID;
    }

    public void setMobileWifiBSSID(String mobileWifiBSSID) {
        this.mobileWifiBSSID = mobileWifiBSSID;
    }

    public String getMobileCPUModel() {
        return mobileCPUModel;
    }

    public void setMobileCPUModel(String mobileCPUModel) {
        this.mobileCPUModel = mobileCPUModel;
    }

    /**
     * CPU frequency is text, not a number, so any unit or scaling must already be applied by the
     * caller.
     */
    public String getMobileCPUFrequency() {
        return mobileCPUFrequency;
    }

    public void setMobileCPUFrequency(String mobileCPUFrequency) {
        this.mobileCPUFrequency = mobileCPUFrequency;
    }

    public String getMobileNetworkType() {
        return mobileNetworkType;
    }

    public void setMobileNetworkType(String mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    public String getMobileProduct() {
        return mobileProduct;
    }

    public void setMobileProduct(String mobileProduct) {
        this.mobileProduct = mobileProduct;
    }

    public String getMobileBrand() {
        return mobileBrand;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    /**
     * Device id, subscriber id and line number each have their own field, separate from androidId
     * at the end of the class.
     */
    public String getMobileDeviceId() {
        return mobileDeviceId;
    }

    public void setMobileDeviceId(String mobileDeviceId) {
        this.mobileDeviceId = mobileDeviceId;
    }

    public String getMobileSubscriberId() {
        return mobileSubscriberId;
    }

    public void setMobileSubscriberId(String mobileSubscriberId) {
        this.mobileSubscriberId = mobileSubscriberId;
    }

    public String getMobileLineNumber() {
        return mobileLineNumber;
    }

    public void setMobileLineNumber(String mobileLineNumber) {
        this.mobileLineNumber = mobileLineNumber;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    /**
     * The installed app list is one String, so the caller must join the entries into a single
     * value before calling this; the class keeps no list structure.
     */
    public String getMobileInstallAppList() {
        return mobileInstallAppList;
    }

    public void setMobileInstallAppList(String mobileInstallAppList) {
        this.mobileInstallAppList = mobileInstallAppList;
    }

    public String getMobileip() {
        return mobileip;
    }

    public void setMobileip(String mobileip) {
        this.mobileip = mobileip;
    }

    /**
     * The system version is also text, so comparing versions needs parsing outside this class.
     */
    public String getMobilesystem() {
        return mobilesystem;
    }

    public void setMobilesystem(String mobilesystem) {
        this.mobilesystem = mobilesystem;
    }

    /**
     * Like every other field, androidId has no default and stays null unless set.
     */
    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
