package com.torteren.suimi.net.response;

/** The WeChat login's reply: the same fields as the phone login's. */
public class LoginWXResponseEntity extends LoginMBResponseEntity {
}
