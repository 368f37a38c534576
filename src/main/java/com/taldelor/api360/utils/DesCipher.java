/*
 * Groups static Triple DES and XOR byte helpers with a mutable TaskState holder, which
 * DownloadTask uses to report progress to observers. The cipher helpers keep only the first 24
 * bytes of a key.
 */
package com.taldelor.api360.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
	private TaskState state;
	
    public DesCipher(DownloadTask downloadtask){}
    
    /**
     * The key repeats across the data: byte i is XORed with key[i % key.length], so with an 8-byte
     * key byte 9 uses key[1]; results longer than 24 bytes are cut to 24.
     */
    public static byte[] xorWithKey(String k, byte[] data) {
        byte[] key = CharsetUtils.encode(k);
        byte[] ret = data.clone();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (byte) (ret[i] ^ key[i % key.length]);
        }
        if (ret.length > 24) {
            byte[] tmp = new byte[24];
            System.arraycopy(ret, 0, tmp, 0, 24);
            ret = tmp;
        }
        return ret;
    }
    
    public static byte[] decrypt(byte[] key, byte[] keyvalue) {
        try {
            byte[] tmp = null;
            if (key.length > 24) {
                tmp = new byte[24];
                System.arraycopy(key, 0, tmp, 0, 24);
            }
            // Cipher.getInstance("DESede") leaves mode and padding to the provider's defaults.
            SecretKeySpec securekey = tmp != null ? new SecretKeySpec(tmp, "DESede") : new SecretKeySpec(key, "DESede");
            Cipher dcp = Cipher.getInstance("DESede");
            dcp.init(Cipher.DECRYPT_MODE, securekey);
            byte[] out = dcp.doFinal(keyvalue);
            return out;
        } catch (Exception exception) {
            // Any failure, checked or not, escapes unchanged without a throws clause.
            throw sneakyThrow(exception);
        }
    }
    
    public static byte[] encrypt(byte[] key, byte[] data, int length, int count) throws Exception {
        byte[] encryptdata = null;
        try {
            byte[] tmp = null;
            if (key.length > 24) {
                tmp = new byte[24];
                System.arraycopy(key, 0, tmp, 0, 24);
            }
            SecretKeySpec spec = tmp != null ? new SecretKeySpec(tmp, "DESede") : new SecretKeySpec(key, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            // The last count bytes of data are left out: 40 bytes with count 8 encrypts the first
            // 32.
            encryptdata = cipher.doFinal(data, 0, data.length - count);
        } catch (Exception exception) {
            exception.printStackTrace();
            throw new Exception("encrypt failed." + exception.getMessage());
        }
        return encryptdata;
    }
    
    public final TaskState getState() {
    	return state;
    }
    
    public final void setState(TaskState s) {
    	this.state = s;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler accepts this and the
        // original exception is thrown as-is; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
