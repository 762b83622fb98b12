/*
 * Receives playback callbacks across processes: the Binder stub unpacks each incoming transaction
 * and hands progress, text or track info to one of three callbacks that a concrete subclass
 * implements.
 */
package com.cyratra.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteMusicUpdateInfo extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements RemoteMusicUpdateInfo {
        public Stub() {
            this.attachInterface(this, "com.cyratra.music.RemoteMusicUpdateInfo");
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1, 2 and 3 dispatch to notifyProgress, notifyMessage and notifyPlayInfoChange;
         * other codes fall through to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.cyratra.music.RemoteMusicUpdateInfo");
                    return true;
                case 1:
                    // Rejects the call with a SecurityException unless the sender wrote this exact
                    // descriptor first.
                    data.enforceInterface("com.cyratra.music.RemoteMusicUpdateInfo");
                    // Arguments must be read in the sender's write order, int then long, or every
                    // later value shifts.
                    int position = data.readInt();
                    long duration = data.readLong();
                    notifyProgress(position, duration);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.cyratra.music.RemoteMusicUpdateInfo");
                    String message = data.readString();
                    notifyMessage(message);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.cyratra.music.RemoteMusicUpdateInfo");
                    PlayMusicInfo playMusicInfo;
                    // An int flag precedes the object: 0 means the sender passed null, so nothing
                    // else is read and the callback gets null.
                    if (data.readInt() != 0) {
                        playMusicInfo = PlayMusicInfo.CREATOR.createFromParcel(data);
                    } else {
                        playMusicInfo = null;
                    }
                    notifyPlayInfoChange(playMusicInfo);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    void notifyMessage(String message);

    void notifyProgress(int position, long duration);

    void notifyPlayInfoChange(PlayMusicInfo playMusicInfo);

}
