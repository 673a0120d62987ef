/*
 * A Binder interface with a single call, keepAlive, taking two package-name strings and an int
 * flag. Stub is the receiving side: implementations extend it, and onTransact unpacks incoming
 * calls into keepAlive. Proxy is the calling side: it writes the same three values in the same
 * order and sends them over the IBinder. Both sides must agree on the descriptor and the
 * transaction code.
 */
package cn.ac.priretro.tws;

public interface KeepAliveAidl extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements KeepAliveAidl {

        /**
         * The token Proxy writes first and onTransact enforces. It is also returned for
         * INTERFACE_TRANSACTION.
         */
        private static final java.lang.String DESCRIPTOR = "cn.ac.priretro.tws.KeepAliveAidl";

        /**
         * The code that identifies keepAlive. Any added method needs its own code after this one.
         */
        static final int TRANSACTION_keepAlive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in the same process returns the local object, so
         * calls skip parceling. Otherwise calls go through a Proxy.
         */
        public static KeepAliveAidl asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof KeepAliveAidl))) {
                return ((KeepAliveAidl) iin);
            }
            return new KeepAliveAidl.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // enforceInterface throws SecurityException if the token differs. The reads must
                // match Proxy's write order: string, string, int.
                case TRANSACTION_keepAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.keepAlive(_arg0, _arg1, _arg2);
                    // Marks success in the reply so that Proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Other codes, including unknown ones, go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static final class Proxy implements KeepAliveAidl {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void keepAlive(java.lang.String mainProcessPkgName, java.lang.String myProcessPkgName, int flag) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(mainProcessPkgName);
                    _data.writeString(myProcessPkgName);
                    _data.writeInt(flag);
                    // Flags 0 makes a blocking call that waits for the reply. readException then
                    // rethrows any exception the remote side wrote.
                    mRemote.transact(Stub.TRANSACTION_keepAlive, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The finally block returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void keepAlive(java.lang.String mainProcessPkgName, java.lang.String myProcessPkgName, int flag) throws android.os.RemoteException;
}
