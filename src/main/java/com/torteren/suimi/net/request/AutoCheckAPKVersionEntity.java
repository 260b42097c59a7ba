/*
 * A fixed Serializable body carrying code "C004" and ce "android", with no accessors.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

public class AutoCheckAPKVersionEntity implements Serializable {
    String code = "C004";
    String ce = "android";

}
