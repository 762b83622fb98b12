/*
 * Defines the remote music-control contract and both ends of its Binder transport. Stub runs in
 * the service process and maps each transaction code to the abstract method it stands for. Proxy,
 * which asInterface hands out when the binder lives in another process, packs each call into a
 * parcel. A remote call goes request, transact, Stub.onTransact, method, reply, and each side
 * reads values in the order the other wrote them. Code numbers, argument order and reply layout
 * are shared by both halves and must change together.
 */
package com.cyratra.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The music service's Binder interface, which RemoteMusicOptionImp calls. Transaction codes are
 * numbered from 1 in the order the methods are declared below; int and boolean results follow the
 * reply's exception header as an int, a String result as a string.
 */
public interface RemoteMusicOptionServer extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements RemoteMusicOptionServer {
        /**
         * Every request writes this as its interface token and every case checks it with
         * enforceInterface, so a parcel built for another interface is rejected. Changing the
         * string breaks calls between builds that use different values.
         */
        private static final String DESCRIPTOR = "com.cyratra.music.RemoteMusicOptionServer";

        public Stub() {
            // Registering the descriptor lets queryLocalInterface hand back this object directly
            // to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when obj lives in this process, and a Proxy that sends
         * parcels through obj otherwise. A null binder gives null.
         */
        public static RemoteMusicOptionServer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object attached in the Stub constructor only when
            // the binder belongs to this process; for a remote binder it returns null, and the
            // instanceof check fails.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteMusicOptionServer) {
                return (RemoteMusicOptionServer) iin;
            }
            // The binder's descriptor is not checked here. A mismatch shows only when the
            // service's enforceInterface rejects the token on the first call.
            return new Proxy(obj);
        }

        /**
         * The Stub is itself the Binder, so this object is what gets passed to other processes.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case enforces the token, reads arguments in the order Proxy wrote them, calls the
         * implementation and fills the reply. An exception thrown by an implementation method is
         * not caught here and propagates out of onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query so a caller can check which interface
                // it holds.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // enforceInterface throws SecurityException on a token mismatch, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    play();
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    pause();
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    break;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    next();
                    break;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    previous();
                    break;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    skipToNext();
                    break;
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    // Result cases write their own reply and return early, which skips the shared
                    // header after the switch. Falling through instead would append a second
                    // header after the value.
                    int result = getDuration();
                    // The header must come before the value because Proxy's readException consumes
                    // it before readInt. In the wrong order, the caller would read the result as
                    // an exception code.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getCurrentPosition();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getProgress();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    // This and each single-int setter below read exactly one int, matching what
                    // Proxy.sendInt writes.
                    seekTo(data.readInt());
                    break;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    setVolume(data.readInt());
                    break;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    setMode(data.readInt());
                    break;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    setRepeatMode(data.readInt());
                    break;
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getVolume();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 16:
                    data.enforceInterface(DESCRIPTOR);
                    setShuffleMode(data.readInt());
                    break;
                case 17:
                    data.enforceInterface(DESCRIPTOR);
                    setPitch(data.readInt());
                    break;
                case 18:
                    data.enforceInterface(DESCRIPTOR);
                    setSpeed(data.readInt());
                    break;
                case 19:
                    data.enforceInterface(DESCRIPTOR);
                    setSource(data.readString());
                    break;
                case 20:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readString fills the
                    // first parameter, matching Proxy's write order.
                    setSourceWithTitle(data.readString(), data.readString());
                    break;
                case 21:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads six strings in the order trackName, description, coverUrlLarge,
                    // albumName, downloadUrl, id, which depends on left-to-right argument
                    // evaluation.
                    setSourceDetails(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    break;
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPlaying();
                    reply.writeNoException();
                    // A boolean travels as int 1 or 0; Proxy reads any non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getTrackIndex();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int argument is read before the call runs. A null String result is
                    // carried as null by writeString.
                    String result = getTrackName(data.readInt());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 25:
                    data.enforceInterface(DESCRIPTOR);
                    clearQueue();
                    break;
                case 26:
                    data.enforceInterface(DESCRIPTOR);
                    requestFocus();
                    break;
                case 27:
                    data.enforceInterface(DESCRIPTOR);
                    abandonFocus();
                    break;
                case 28:
                    data.enforceInterface(DESCRIPTOR);
                    mute();
                    break;
                case 29:
                    data.enforceInterface(DESCRIPTOR);
                    unmute();
                    break;
                case 30:
                    data.enforceInterface(DESCRIPTOR);
                    showNotification();
                    break;
                case 31:
                    data.enforceInterface(DESCRIPTOR);
                    hideNotification();
                    break;
                case 32:
                    data.enforceInterface(DESCRIPTOR);
                    registerListener();
                    break;
                case 33:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterListener();
                    break;
                case 34:
                    data.enforceInterface(DESCRIPTOR);
                    saveState();
                    break;
                case 35:
                    data.enforceInterface(DESCRIPTOR);
                    restoreState();
                    break;
                case 36:
                    data.enforceInterface(DESCRIPTOR);
                    startService();
                    break;
                case 37:
                    data.enforceInterface(DESCRIPTOR);
                    stopService();
                    break;
                case 38:
                    data.enforceInterface(DESCRIPTOR);
                    refresh();
                    break;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
            // The void calls end here: an empty reply apart from the no-exception header.
            reply.writeNoException();
            return true;
        }

        /**
         * Caller side for a service in another process: each call writes the interface token and
         * its arguments, transacts, and rethrows an exception the service wrote into the reply.
         */
        private static class Proxy implements RemoteMusicOptionServer {
            /**
             * Every call is transacted on this binder, and asBinder returns it.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returning the wrapped binder means that passing the proxy on hands over the original
             * remote object.
             */
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Starts a request parcel with the token the Stub enforces.
             */
            private Parcel request() {
                // Parcel.obtain draws from a pool, so every obtained parcel must be recycled;
                // transact takes on that duty for this one.
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Sends data under code and returns the reply positioned after its exception header;
             * the caller recycles the reply. data is recycled here.
             */
            private Parcel transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flag 0 makes this a blocking two-way call: the thread waits until the
                    // service's onTransact returns and the reply is filled.
                    mRemote.transact(code, data, reply, 0);
                    // Consumes the header written by writeNoException, or rethrows the exception
                    // the service recorded. On success the reply is positioned at the first result
                    // value.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    // data is recycled on success and on failure, so a caller must not use it
                    // after passing it in.
                    data.recycle();
                }
            }

            private void send(int code, Parcel data) throws RemoteException {
                // A void call needs only the header check that transact already did, so the reply
                // is recycled at once.
                transact(code, data).recycle();
            }

            private void send(int code) throws RemoteException {
                // A command without parameters sends just the interface token.
                send(code, request());
            }

            private void sendInt(int code, int value) throws RemoteException {
                // The single int follows the token, and the Stub reads it back with one readInt.
                Parcel data = request();
                data.writeInt(value);
                send(code, data);
            }

            private int askInt(int code) throws RemoteException {
                // The int follows the header in the reply, and the reply is recycled even if
                // readInt throws.
                Parcel reply = transact(code, request());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void play() throws RemoteException {
                // Codes 1 to 7 are parameterless commands, and each number must match its case in
                // onTransact.
                send(1);
            }

            @Override
            public void pause() throws RemoteException {
                send(2);
            }

            @Override
            public void stop() throws RemoteException {
                send(3);
            }

            @Override
            public void release() throws RemoteException {
                send(4);
            }

            @Override
            public void next() throws RemoteException {
                send(5);
            }

            @Override
            public void previous() throws RemoteException {
                send(6);
            }

            @Override
            public void skipToNext() throws RemoteException {
                send(7);
            }

            @Override
            public int getDuration() throws RemoteException {
                // Codes 8, 9, 10 and 15 each return one int read after the reply header.
                return askInt(8);
            }

            @Override
            public int getCurrentPosition() throws RemoteException {
                return askInt(9);
            }

            @Override
            public int getProgress() throws RemoteException {
                return askInt(10);
            }

            @Override
            public void seekTo(int value) throws RemoteException {
                // The value is sent as given; nothing on either side of the transport checks its
                // range.
                sendInt(11, value);
            }

            @Override
            public void setVolume(int value) throws RemoteException {
                sendInt(12, value);
            }

            @Override
            public void setMode(int value) throws RemoteException {
                sendInt(13, value);
            }

            @Override
            public void setRepeatMode(int value) throws RemoteException {
                sendInt(14, value);
            }

            @Override
            public int getVolume() throws RemoteException {
                return askInt(15);
            }

            @Override
            public void setShuffleMode(int value) throws RemoteException {
                sendInt(16, value);
            }

            @Override
            public void setPitch(int value) throws RemoteException {
                sendInt(17, value);
            }

            @Override
            public void setSpeed(int value) throws RemoteException {
                sendInt(18, value);
            }

            @Override
            public void setSource(String source) throws RemoteException {
                Parcel data = request();
                // A null source is written as null and read back as null by the Stub.
                data.writeString(source);
                send(19, data);
            }

            @Override
            public void setSourceWithTitle(String first, String second) throws RemoteException {
                Parcel data = request();
                // first is written before second, the order in which the Stub reads them.
                data.writeString(first);
                data.writeString(second);
                send(20, data);
            }

            @Override
            public void setSourceDetails(String trackName, String description, String coverUrlLarge, String albumName, String downloadUrl, String id) throws RemoteException {
                // All six parameters are strings, so reordering them here without the same change
                // in the Stub would swap fields without any error.
                Parcel data = request();
                data.writeString(trackName);
                data.writeString(description);
                data.writeString(coverUrlLarge);
                data.writeString(albumName);
                data.writeString(downloadUrl);
                data.writeString(id);
                send(21, data);
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                // The Stub writes 1 or 0, and any non-zero int counts as true.
                return askInt(22) != 0;
            }

            @Override
            public int getTrackIndex() throws RemoteException {
                return askInt(23);
            }

            @Override
            public String getTrackName(int count) throws RemoteException {
                Parcel data = request();
                // count is the only argument; the String result is read after the header.
                data.writeInt(count);
                Parcel reply = transact(24, data);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void clearQueue() throws RemoteException {
                // Codes 25 to 38 are parameterless commands like 1 to 7. A new method takes the
                // next free code, 39, in the declaration order, the Stub and the Proxy together.
                send(25);
            }

            @Override
            public void requestFocus() throws RemoteException {
                send(26);
            }

            @Override
            public void abandonFocus() throws RemoteException {
                send(27);
            }

            @Override
            public void mute() throws RemoteException {
                send(28);
            }

            @Override
            public void unmute() throws RemoteException {
                send(29);
            }

            @Override
            public void showNotification() throws RemoteException {
                send(30);
            }

            @Override
            public void hideNotification() throws RemoteException {
                send(31);
            }

            @Override
            public void registerListener() throws RemoteException {
                send(32);
            }

            @Override
            public void unregisterListener() throws RemoteException {
                send(33);
            }

            @Override
            public void saveState() throws RemoteException {
                send(34);
            }

            @Override
            public void restoreState() throws RemoteException {
                send(35);
            }

            @Override
            public void startService() throws RemoteException {
                send(36);
            }

            @Override
            public void stopService() throws RemoteException {
                send(37);
            }

            @Override
            public void refresh() throws RemoteException {
                send(38);
            }
        }
    }

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void release() throws RemoteException;

    void next() throws RemoteException;

    void previous() throws RemoteException;

    void skipToNext() throws RemoteException;

    /**
     * A RemoteException here means the transport or the service call failed, not that the value is
     * zero.
     */
    int getDuration() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    int getProgress() throws RemoteException;

    /**
     * No range is enforced; the int reaches the implementation exactly as the caller passed it.
     */
    void seekTo(int value) throws RemoteException;

    void setVolume(int value) throws RemoteException;

    void setMode(int value) throws RemoteException;

    void setRepeatMode(int value) throws RemoteException;

    int getVolume() throws RemoteException;

    void setShuffleMode(int value) throws RemoteException;

    void setPitch(int value) throws RemoteException;

    void setSpeed(int value) throws RemoteException;

    void setSource(String source) throws RemoteException;

    void setSourceWithTitle(String first, String second) throws RemoteException;

    void setSourceDetails(String trackName, String description, String coverUrlLarge, String albumName, String downloadUrl, String id) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    int getTrackIndex() throws RemoteException;

    /**
     * count is the single int the Stub reads for code 24; the result may be null.
     */
    String getTrackName(int count) throws RemoteException;

    void clearQueue() throws RemoteException;

    void requestFocus() throws RemoteException;

    void abandonFocus() throws RemoteException;

    void mute() throws RemoteException;

    void unmute() throws RemoteException;

    void showNotification() throws RemoteException;

    void hideNotification() throws RemoteException;

    void registerListener() throws RemoteException;

    void unregisterListener() throws RemoteException;

    void saveState() throws RemoteException;

    void restoreState() throws RemoteException;

    void startService() throws RemoteException;

    void stopService() throws RemoteException;

    /**
     * Last in declaration order, so it holds the highest code, 38.
     */
    void refresh() throws RemoteException;

}
