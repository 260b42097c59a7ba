package com.torteren.suimi.event;

import java.io.Serializable;

/**
 * 功能描述：备用的空实体类
 */
public class SpareEntity implements Serializable {
}
