package com.taldelor.api360.model;

import java.io.Serializable;

/**
 * 会话对象协议。
 */
public interface Target extends Serializable {
}
