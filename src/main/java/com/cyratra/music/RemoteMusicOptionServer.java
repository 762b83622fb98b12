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
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteMusicOptionServer) {
                return (RemoteMusicOptionServer) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query so a caller can check which interface
                // it holds.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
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
                    resume();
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
                    clearQueue();
                    break;
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getDuration();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getSessionId();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    setVolume(data.readInt());
                    break;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    setRepeatMode(data.readInt());
                    break;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    seekTo(data.readInt());
                    break;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    setSpeed(data.readInt());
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
                    setEqualizer(data.readInt());
                    break;
                case 17:
                    data.enforceInterface(DESCRIPTOR);
                    setFadeDuration(data.readInt());
                    break;
                case 18:
                    data.enforceInterface(DESCRIPTOR);
                    setBalance(data.readInt());
                    break;
                case 19:
                    data.enforceInterface(DESCRIPTOR);
                    setSource(data.readString());
                    break;
                case 20:
                    data.enforceInterface(DESCRIPTOR);
                    setOptionPair(data.readString(), data.readString());
                    break;
                case 21:
                    data.enforceInterface(DESCRIPTOR);
                    setOptions(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    break;
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isEnabled();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getMaxVolume();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getOptionName(data.readInt());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 25:
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    break;
                case 26:
                    data.enforceInterface(DESCRIPTOR);
                    save();
                    break;
                case 27:
                    data.enforceInterface(DESCRIPTOR);
                    load();
                    break;
                case 28:
                    data.enforceInterface(DESCRIPTOR);
                    refresh();
                    break;
                case 29:
                    data.enforceInterface(DESCRIPTOR);
                    lock();
                    break;
                case 30:
                    data.enforceInterface(DESCRIPTOR);
                    unlock();
                    break;
                case 31:
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    break;
                case 32:
                    data.enforceInterface(DESCRIPTOR);
                    mute();
                    break;
                case 33:
                    data.enforceInterface(DESCRIPTOR);
                    unmute();
                    break;
                case 34:
                    data.enforceInterface(DESCRIPTOR);
                    skipIntro();
                    break;
                case 35:
                    data.enforceInterface(DESCRIPTOR);
                    rewind();
                    break;
                case 36:
                    data.enforceInterface(DESCRIPTOR);
                    fastForward();
                    break;
                case 37:
                    data.enforceInterface(DESCRIPTOR);
                    toggleShuffle();
                    break;
                case 38:
                    data.enforceInterface(DESCRIPTOR);
                    toggleRepeat();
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
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Starts a request parcel with the token the Stub enforces.
             */
            private Parcel request() {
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
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private void send(int code, Parcel data) throws RemoteException {
                transact(code, data).recycle();
            }

            private void send(int code) throws RemoteException {
                send(code, request());
            }

            private void sendInt(int code, int value) throws RemoteException {
                Parcel data = request();
                data.writeInt(value);
                send(code, data);
            }

            private int askInt(int code) throws RemoteException {
                Parcel reply = transact(code, request());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void play() throws RemoteException {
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
            public void resume() throws RemoteException {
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
            public void clearQueue() throws RemoteException {
                send(7);
            }

            @Override
            public int getDuration() throws RemoteException {
                return askInt(8);
            }

            @Override
            public int getSessionId() throws RemoteException {
                return askInt(9);
            }

            @Override
            public int getState() throws RemoteException {
                return askInt(10);
            }

            @Override
            public void setVolume(int value) throws RemoteException {
                sendInt(11, value);
            }

            @Override
            public void setRepeatMode(int value) throws RemoteException {
                sendInt(12, value);
            }

            @Override
            public void seekTo(int value) throws RemoteException {
                sendInt(13, value);
            }

            @Override
            public void setSpeed(int value) throws RemoteException {
                sendInt(14, value);
            }

            @Override
            public int getVolume() throws RemoteException {
                return askInt(15);
            }

            @Override
            public void setEqualizer(int value) throws RemoteException {
                sendInt(16, value);
            }

            @Override
            public void setFadeDuration(int value) throws RemoteException {
                sendInt(17, value);
            }

            @Override
            public void setBalance(int value) throws RemoteException {
                sendInt(18, value);
            }

            @Override
            public void setSource(String source) throws RemoteException {
                Parcel data = request();
                data.writeString(source);
                send(19, data);
            }

            @Override
            public void setOptionPair(String first, String second) throws RemoteException {
                Parcel data = request();
                data.writeString(first);
                data.writeString(second);
                send(20, data);
            }

            @Override
            public void setOptions(String source, String id, String title, String artist, String album, String art) throws RemoteException {
                Parcel data = request();
                data.writeString(source);
                data.writeString(id);
                data.writeString(title);
                data.writeString(artist);
                data.writeString(album);
                data.writeString(art);
                send(21, data);
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                return askInt(22) != 0;
            }

            @Override
            public int getMaxVolume() throws RemoteException {
                return askInt(23);
            }

            @Override
            public String getOptionName(int index) throws RemoteException {
                Parcel data = request();
                data.writeInt(index);
                Parcel reply = transact(24, data);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                send(25);
            }

            @Override
            public void save() throws RemoteException {
                send(26);
            }

            @Override
            public void load() throws RemoteException {
                send(27);
            }

            @Override
            public void refresh() throws RemoteException {
                send(28);
            }

            @Override
            public void lock() throws RemoteException {
                send(29);
            }

            @Override
            public void unlock() throws RemoteException {
                send(30);
            }

            @Override
            public void release() throws RemoteException {
                send(31);
            }

            @Override
            public void mute() throws RemoteException {
                send(32);
            }

            @Override
            public void unmute() throws RemoteException {
                send(33);
            }

            @Override
            public void skipIntro() throws RemoteException {
                send(34);
            }

            @Override
            public void rewind() throws RemoteException {
                send(35);
            }

            @Override
            public void fastForward() throws RemoteException {
                send(36);
            }

            @Override
            public void toggleShuffle() throws RemoteException {
                send(37);
            }

            @Override
            public void toggleRepeat() throws RemoteException {
                send(38);
            }
        }
    }

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void resume() throws RemoteException;

    void next() throws RemoteException;

    void previous() throws RemoteException;

    void clearQueue() throws RemoteException;

    int getDuration() throws RemoteException;

    int getSessionId() throws RemoteException;

    int getState() throws RemoteException;

    void setVolume(int value) throws RemoteException;

    void setRepeatMode(int value) throws RemoteException;

    void seekTo(int value) throws RemoteException;

    void setSpeed(int value) throws RemoteException;

    int getVolume() throws RemoteException;

    void setEqualizer(int value) throws RemoteException;

    void setFadeDuration(int value) throws RemoteException;

    void setBalance(int value) throws RemoteException;

    void setSource(String source) throws RemoteException;

    void setOptionPair(String first, String second) throws RemoteException;

    void setOptions(String source, String id, String title, String artist, String album, String art) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    int getMaxVolume() throws RemoteException;

    String getOptionName(int index) throws RemoteException;

    void reset() throws RemoteException;

    void save() throws RemoteException;

    void load() throws RemoteException;

    void refresh() throws RemoteException;

    void lock() throws RemoteException;

    void unlock() throws RemoteException;

    void release() throws RemoteException;

    void mute() throws RemoteException;

    void unmute() throws RemoteException;

    void skipIntro() throws RemoteException;

    void rewind() throws RemoteException;

    void fastForward() throws RemoteException;

    void toggleShuffle() throws RemoteException;

    void toggleRepeat() throws RemoteException;

}
