package com.torteren.suimi.event;

import java.io.Serializable;

/**
 * The user has signed in; ZQFragment then shows the task icon. It has no fields.
 */
public class UserSignEvent implements Serializable {

}
