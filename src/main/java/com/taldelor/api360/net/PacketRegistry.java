/*
 * Static map from a secret string to a command-id map of PacketType constants.
 */
package com.taldelor.api360.net;

import java.util.HashMap;

final class PacketRegistry {
    static HashMap registry = new HashMap();
}
