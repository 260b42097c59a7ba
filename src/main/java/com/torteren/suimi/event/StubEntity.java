package com.torteren.suimi.event;

import java.io.Serializable;

/**
 * Has no fields, so instances differ only by type and serialization writes no state.
 */
public class StubEntity implements Serializable {

}
