/*
 * Marker type for packets: serializable and cloneable, declaring no methods.
 */
package com.taldelor.api360.net;

import java.io.Serializable;

public interface Packet extends Serializable , Cloneable {
}
