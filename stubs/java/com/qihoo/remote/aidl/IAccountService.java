/*
 * Stand-in for the AIDL interface of the 360 app-store account service (another app's service, which no
 * registry serves). The SDK names it three ways (com.qihoo.remote.aidl.IAccountService,
 * com.qihoo.accounts.aidl.IAccountService, com.qihoo.account.service.AccountService); this is the one type.
 * The service itself is absent: Stub.asInterface finds an implementation only when a test's own call binds one
 * in this process.
 */
package com.qihoo.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountService extends IInterface {

    /** Logs in through the service (params: JSON of the login); result[1] = {"errno":0,"user":{"qid":…}}. 0 = done. */
    int login(String packageName, String sign, String params, String[] result) throws RemoteException;

    /** Logs the account out of the service; result[1] carries the service's JSON. 0 = done. */
    int logout(String packageName, String account, String sign, String[] result) throws RemoteException;

    /** The accounts known to the service: result[1] = {"account":"a;b;…"}. 0 = done. */
    int getUserList(String packageName, String sign, int max, String[] result) throws RemoteException;

    abstract class Stub extends Binder implements IAccountService {
        private static final String DESCRIPTOR = "com.qihoo.remote.aidl.IAccountService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAccountService ? (IAccountService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
