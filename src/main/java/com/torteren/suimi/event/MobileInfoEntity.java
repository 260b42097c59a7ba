/*
 * Serializable holder for one snapshot of device, network, SIM and installed-app details, filled
 * through setters and read back through getters; it gathers nothing itself. Every field except
 * mobileIsRoot is a String that starts as null, and no setter checks format or content. toString
 * renders every field except mobileAndroidId, quoting Strings and writing unset ones as 'null'.
 */
package com.torteren.suimi.event;

import java.io.Serializable;

/**
 * 功能描述：获取手机信息实体类
 */

public class MobileInfoEntity implements Serializable {

    /**
     * Stored and serialized like the other fields, but left out of toString, so text built from
     * toString never contains it.
     */
    private String mobileAndroidId;
    /**
     * An int rather than a boolean: a new instance reads 0 until set, and no range is enforced, so
     * writers and readers must agree on the values used.
     */
    private int mobileIsRoot;
    private String mobileBtMacAddress;
    private String mobileBtName;
    private String mobileWifiMacAddress;
    private String mobileWifiIpAddress;
    private String mobileWifiSSID;
    private String mobileWifiBSSID;
    /**
     * CPU details are Strings, so a frequency keeps whatever unit or number format the caller
     * supplied, with no conversion.
     */
    private String mobileCPUModel;
    private String mobileCPUFrequency;
    private String mobileNetworkType;
    private String mobileProduct;
    private String mobileBrand;
    private String mobileModel;
    /**
     * Device, subscriber and line values are plain Strings; an unset one stays null, and toString
     * shows it as mobileDeviceId='null'.
     */
    private String mobileDeviceId;
    private String mobileSubscriberId;
    private String mobileLineNumber;
    /**
     * Lacks the mobile prefix, so its accessors are getSimOperatorName and setSimOperatorName.
     */
    private String simOperatorName;
    /**
     * The whole app list is one String, so any separator or encoding between entries is the
     * caller's choice and is not checked here.
     */
    private String mobileInstallAppList;

    public String getMobileAndroidId() {
        return mobileAndroidId;
    }

    public void setMobileAndroidId(String mobileAndroidId) {
        this.mobileAndroidId = mobileAndroidId;
    }

    /**
     * Returns the primitive, so an instance whose value was never set cannot be told apart from
     * one explicitly set to 0.
     */
    public int getMobileIsRoot() {
        return mobileIsRoot;
    }

    public void setMobileIsRoot(int mobileIsRoot) {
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

    public String getMobileInstallAppList() {
        return mobileInstallAppList;
    }

    public void setMobileInstallAppList(String mobileInstallAppList) {
        this.mobileInstallAppList = mobileInstallAppList;
    }

    @Override
    public String toString() {
        // Concatenation turns null fields into the text null, so toString never throws on an unset
        // instance; mobileIsRoot prints unquoted, e.g. mobileIsRoot=1, while each String sits in
        // single quotes.
        return "MobileInfoEntity{" +
                "mobileIsRoot=" + mobileIsRoot +
                ", mobileBtMacAddress='" + mobileBtMacAddress + '\'' +
                ", mobileBtName='" + mobileBtName + '\'' +
                ", mobileWifiMacAddress='" + mobileWifiMacAddress + '\'' +
                ", mobileWifiIpAddress='" + mobileWifiIpAddress + '\'' +
                ", mobileWifiSSID='" + mobileWifiSSID + '\'' +
                ", mobileWifiBSSID='" + mobileWifiBSSID + '\'' +
                ", mobileCPUModel='" + mobileCPUModel + '\'' +
                ", mobileCPUFrequency='" + mobileCPUFrequency + '\'' +
                ", mobileNetworkType='" + mobileNetworkType + '\'' +
                ", mobileProduct='" + mobileProduct + '\'' +
                ", mobileBrand='" + mobileBrand + '\'' +
                ", mobileModel='" + mobileModel + '\'' +
                ", mobileDeviceId='" + mobileDeviceId + '\'' +
                ", mobileSubscriberId='" + mobileSubscriberId + '\'' +
                ", mobileLineNumber='" + mobileLineNumber + '\'' +
                ", simOperatorName='" + simOperatorName + '\'' +
                ", mobileInstallAppList='" + mobileInstallAppList + '\'' +
                '}';
    }
}
