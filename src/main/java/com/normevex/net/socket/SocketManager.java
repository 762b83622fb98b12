/*
 * Keeps one TCP connection to a server through the OkSocket library: it opens the connection, logs
 * in, runs a heartbeat, sends framed requests and turns server frames into bus events. setAddress
 * must come before connect, and the login record passed there is sent once the connection opens.
 * Sent requests wait in a time-keyed map that a one-second timer sweeps. Frames are dispatched by
 * service and command id. Socket callbacks run off the handler's thread, so every bus event is
 * posted through mHandler, and each teardown path clears the shared state and schedules a
 * reconnect while a login is still held.
 */
package com.normevex.net.socket;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.normevex.constant.BaseConstance;
import com.normevex.db.LoginTable;
import com.normevex.hotelpad.ui.base.X2App;
import com.normevex.manager.LoginManager;
import com.normevex.manager.MessageManager;
import com.normevex.net.socket.entity.CtrolData;
import com.normevex.net.socket.entity.PulseData;
import com.normevex.net.socket.entity.PushMessage;
import com.normevex.net.socket.entity.SendData;
import com.normevex.net.socket.header.XHeader;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.utils.GsonUtil;
import com.normevex.utils.Logger;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.impl.client.PulseManager;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {

    /**
     * Single shared instance. It is created by initManager, and getManager returns null until
     * then.
     */
    private static SocketManager mManager;
    private Logger logger = Logger.getLogger(SocketManager.class);
    private IConnectionManager manager;
    private OkSocketOptions options;
    private ConnectionInfo info;
    private String address;
    private int port;
    private LoginTable loginBean;
    private Handler mHandler;
    /**
     * The heartbeat frame is built once per connection and cleared by disConnect.
     */
    private IPulseSendable mPulseData;
    /**
     * Non-ack requests still waiting for a reply, keyed by the time they were sent in
     * milliseconds. It stays null until the first successful connection, so nothing sent before
     * then is tracked.
     */
    private ConcurrentHashMap<Long, SendData> messageQueue;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Heartbeat interval in milliseconds, handed to the library's pulse frequency.
     */
    private long heartDelayTime = 15000;
    /**
     * Age in seconds after which a queued request counts as expired. validataOuttime uses it; it
     * is not a socket connect timeout.
     */
    private int connectTimeOutSeconds = 8;
    /**
     * Passed to setPulseFeedLoseTimes: how many pulses may go unanswered by a feed before the
     * library treats the link as lost.
     */
    private int heartAllowLost = 1;
    /**
     * True only between onSocketConnectionSuccess and the next failure, disconnection or IO
     * shutdown. isCanUse needs it as well as the library's own isConnect.
     */
    private boolean hasConnect =false;

    public SocketManager(Handler handler) {
        mHandler = handler;
    }

    /**
     * Only the first call creates the instance, so the handler given on later calls is ignored.
     */
    public static SocketManager initManager(Handler handler) {
        if (mManager == null) {
            mManager = new SocketManager(handler);
        }
        return mManager;
    }

    public static SocketManager getManager() {
        return mManager;
    }

    public void setAddress(String address,int port, LoginTable userTable) {
        this.address = address;
        this.port = port;
        this.loginBean = userTable;
    }

    public String getAddress() {
        return address+":"+port;
    }

    public void connect() {
        // The ConnectionInfo is built only when none exists, so a new address from setAddress
        // takes effect only after disConnect has cleared the old one.
        if (info == null) {
            info = new ConnectionInfo(address, port);
        }
        // With no address, no connection is tried; isCanUse only posts a link-shut event.
        if(TextUtils.isEmpty(address)){
           isCanUse();
        }else {
            // An existing manager is reused, so its options are rebuilt and the receiver
            // registered again on every call.
            if (manager == null)
                manager = OkSocket.open(info);
            options = manager.getOption();
            OkSocketOptions.Builder builder = new OkSocketOptions.Builder(options);
            builder.setReaderProtocol(new MyReaderProtocol());
            builder.setPulseFrequency(heartDelayTime);
            builder.setPulseFeedLoseTimes(heartAllowLost);
            // Library reconnection is switched off. Reconnecting is done here instead, by posting
            // connect() 3 seconds after a failure, disconnect, IO shutdown or login timeout; it
            // is skipped once logout has cleared the login.
            builder.setReconnectionManager(new NoneReconnect());
            manager.option(builder.build());
            // socketAction receives every connection, read, write and pulse callback. That is
            // where login, the expiry timer and reconnection are started.
            manager.registerReceiver(socketAction);
            manager.connect();
            BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_CONNECTING));
        }

    }

    /**
     * Tears down all per-connection state. Callbacks also run it before they schedule a reconnect,
     * so it must tolerate fields that are already null.
     */
    public void disConnect(Exception e) {
        logger.e("socket#断开:" + e.getMessage());
        if (manager != null) {
            // Unregistering before disconnecting keeps socketAction from being called for the
            // disconnect started here.
            manager.unRegisterReceiver(socketAction);
            if (manager.isConnect())
                manager.disconnect(e);
            manager = null;
        }

        if (info != null) {
            info = null;
        }
        if (mPulseData != null) {
            mPulseData = null;
        }

        // A cancelled Timer cannot be scheduled again, so both timer and task are dropped.
        // onSocketConnectionSuccess then creates fresh ones.
        if (timer != null) {
            timer.cancel();
            timerTask = null;
            timer = null;
        }

        if (messageQueue != null) {
            messageQueue.clear();
            // Pending requests are dropped, so a request sent before the teardown never reaches
            // OutTime. The map itself stays, as the timer and socket threads may still use it.
        }
    }

    public boolean isConnect() {
        return manager == null ? false : manager.isConnect();
    }

    /**
     * Returns true only when a manager exists, it reports connected, and onSocketConnectionSuccess
     * has run. In each other case it posts SOCKET_LINK_SHUT on the handler and returns false.
     */
    public boolean isCanUse() {
        boolean isConnect = false;
        if (manager == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_LINK_SHUT));
                }
            });
        } else if (!manager.isConnect()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_LINK_SHUT));
                }
            });
        } else if (!hasConnect) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_LINK_SHUT));
                }
            });
        } else {
            isConnect = true;
        }

        return isConnect;
    }

    /**
     * 启动心跳
     */
    private void startPulse() {
        // The heartbeat starts only on a live connection. doPush calls this after a login result
        // of 0.
        if (isConnect()) {
            if (mPulseData == null) {
                mPulseData = new PulseData();
            }
            if (manager != null) {
                manager.getPulseManager().setPulseSendable(mPulseData).pulse();
                logger.e("socket#开启心跳");
            }
        }
    }

    /**
     * 停止心跳
     */
    private void stopPulse() {
        // Called from logout before disConnect, because disConnect nulls the manager that holds
        // the pulse manager.
        if (manager != null) {
            PulseManager heart = manager.getPulseManager();
            if (heart != null) {
                heart.dead();
                logger.e("socket#关闭心跳");
            }
        }
    }

    /**
     * Returns null without sending when there is no manager. Otherwise it builds the frame and,
     * unless it is an ack, records it by send time so the timer can expire it. Acks are never
     * tracked, so they cannot trigger OutTime.
     */
    public SendData sendMessage(boolean isAck, short serviceId, short commandId, String data) {
        SendData sendData = null;
        if (manager == null) {
            return sendData;
        }
        sendData = new SendData(serviceId, commandId, data);

        if (messageQueue != null && !isAck) {
            messageQueue.put(System.currentTimeMillis(), sendData);
        }
        manager.send(sendData);
        // Reads info for the log, which relies on connect having set it whenever a manager exists.
        logger.d("socket#sendMessage ConnectionInfo[" + info.getIp() + ":" + info.getPort() + "] SendMessage serviceId:" + serviceId + " commandId:" + commandId);
        return sendData;
    }

    //***************************发送请求****************************//

    /**
     * 登录
     */
    public SendData login(LoginTable bean) {
        // An empty token means nothing is sent and null is returned, so no login timeout can
        // follow.
        if (TextUtils.isEmpty(bean.token)) {
            return null;
        }
        JSONObject jso = new JSONObject();

        JSONObject machineInfo = new JSONObject();
        try {
            machineInfo.put("uid", bean.userId);
            machineInfo.put("machine_type", "2");
            machineInfo.put("machine_code", X2App.getApp().UUID);
            // Brand and model are joined with no separator.
            machineInfo.put("machine_name", Build.BRAND + android.os.Build.MODEL);

            jso.put("token", bean.token);
            jso.put("data", machineInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The login request uses service 1, command 1 and is queued as a non-ack. If no login
        // result arrives within connectTimeOutSeconds, OutTime tears the link down and reconnects.
        return this.sendMessage(false, (short) 1, (short) 1, jso.toString());
    }

    public void logout() {
        // Clearing loginBean first makes every delayed reconnect runnable skip connect(), so the
        // socket stays closed after logout.
        loginBean = null;
        stopPulse();
        disConnect(new Exception("用户退出登录!"));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                logger.d("socket#Logout");
                BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_LOGIN_OUT));
            }
        });

    }

    /**
     * 网络推送处理
     *
     * @param receiveData
     */
    private void doPush(XHeader header, String receiveData) throws JSONException {
        switch (header.getServiceId()) {                  //serviceId
            case 1:         //登录与心跳
                switch (header.getCommandId()) {      //命令id
                    case 2://登录结果
                        // Drops the queued login whose sequence number matches this reply, so the
                        // sweep will not report a timeout for it. Removing through values() while
                        // iterating is allowed on a ConcurrentHashMap.
                        for (SendData data : messageQueue.values()) {
                            if (header.getSeqnum() == data.getHead().getSeqnum()) {
                                messageQueue.values().remove(data);
                            }
                        }
                        int resultCode = new JSONObject(receiveData).getInt("result");
                        logger.d("socket#doPush:serverId=0x01 commandId=0x02 login result:" + resultCode);
                        // Result 0 starts the heartbeat and reports success. 600200 posts a token
                        // error and keeps the connection. Any other code closes the link and posts
                        // a logout with a failed result.
                        if (resultCode == 0) {
                            startPulse();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_LOGIN).setLoginResult(true));
                                }
                            });
                        } else if(resultCode == 600200){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BusProvider.getInstance().post(new LoginEvent(LoginEvent.FAIL_TOKEN_ERROR));
                                }
                            });
                        }else {
                            disConnect(new Exception("Socket登录失败！"));
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_LOGIN_OUT).setLoginResult(false));
                                }
                            });
                        }
                        break;
                    // Commands 3 and 4 are handled the same way. Feeding the pulse manager resets
                    // its count of unanswered pulses, so the link is not treated as lost.
                    case 3:
                        logger.d("socket heartbeat RECEIVED # doPush:serverId=0x01 commandId=0x03");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_PULES_FEED));
                            }
                        });
                        manager.getPulseManager().feed();
                        break;
                    case 4:
                        logger.d("socket heartbeat RECEIVED # doPush:serverId=0x01 commandId=0x04");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_PULES_FEED));
                            }
                        });
                        manager.getPulseManager().feed();
                        break;
                    default:
                        break;
                }
                break;

            case 2:
                switch (header.getCommandId()) {      //命令id
                    case 1://推送消息
                        // A body that does not parse into a PushMessage gives null and is skipped,
                        // so no ack is sent for it.
                        PushMessage message = GsonUtil.getInstance().Json2Bean(receiveData, PushMessage.class);
                        if (message != null) {
                            logger.d("socket#doPush:serverId=0x02 commandId=0x01 push type:" + message.getType() + " function:" + message.getFunction() + " data:" + message.getType_value());
                            onPush(message);
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 3:
                switch (header.getCommandId()) {      //命令id
                    case 2://控制结果
                        CtrolData message = GsonUtil.getInstance().Json2Bean(receiveData, CtrolData.class);
                        if (message != null) {
                            logger.d("socket#doPush:serverId=0x03 commandId=0x02 push msgType:" + message.getResult() + " data:" + message.getData().getDeviceId());
                            // Only control results with a non-zero result are forwarded to
                            // subscribers; a result of 0 is just logged.
                            if (message.getResult()!=0) {
                                mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_PUSH, message));
                                                }
                                            });
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

        }
    }

    //**************************** 数据推送******************************//
    private void onPush(PushMessage message) {
        // Storing and broadcasting the message happen later on the handler thread. The ack is sent
        // at once from the socket thread without waiting for them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageManager.getInstance().push(message);
                BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_PUSH, message));
            }
        });
        doAck(message);
    }

    //发送已接受确认
    private void doAck(PushMessage receiveData) {

        // The ack carries the stored login token. With no stored login, no ack is sent.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if(loginInfo!=null) {
            JSONObject jso = new JSONObject();
            try {
                jso.put("result",0);
                jso.put("token",loginInfo.token);
                jso.put("type", receiveData.getType());
                jso.put("function", receiveData.getFunction());
                jso.put("location_type", receiveData.getLocation_type());
                jso.put("location_id", receiveData.getLocation_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
            logger.d("socket#doAck:serverId=0x02 commandId=0x02 ack type:" + receiveData.getType() + " function:" + receiveData.getFunction());
            // Sent as an ack (service 2, command 2), so it is not queued for expiry.
            sendMessage(true, (short) 2, (short) 2, jso.toString());
        }
    }

    //检测是否过期
    private void validataOuttime() {
        // Runs once a second on the Timer thread. Each entry whose age is at least
        // connectTimeOutSeconds times 1000 is removed and handed to OutTime. For example, a
        // request sent at 1000 ms is expired by the sweep at 9000 ms, since 9000 - 1000 = 8000 >=
        // 8000.
        if(messageQueue!=null) {
            try {
                long now = System.currentTimeMillis();
                for (long timestamp : messageQueue.keySet()) {
                    if (now - timestamp >= (connectTimeOutSeconds * 1000)) {
                        // remove returns null if the reply handler already took the entry. OutTime
                        // then does nothing, because action is null.
                        OutTime(messageQueue.remove(timestamp), null);
                    }
                }
            }catch(Exception e){}
        }
    }

    /**
     * Has two cases. With an expired request, only a timed-out login (service 1, command 1) leads
     * to teardown and a delayed reconnect; other expired requests are simply dropped. With no
     * request, only the "action_connection_failed" action does the same.
     */
    private void OutTime(SendData expired, String action) {
        if (expired != null) {
            switch (expired.getHead().getServiceId()) {      //serviceId
                case 1:         //登录与心跳
                    switch (expired.getHead().getCommandId()) {      //命令id
                        case 1://登录请求
                            disConnect(new Exception("Socket 登录超时!"));
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    logger.d("socket#login outtime");
                                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_LOGIN_TIME_OUT));
                                    if (loginBean != null) connect();
                                }
                            }, BaseConstance.SOCKET_RECON_DELAY);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            if ("action_connection_failed".equals(action)) {
                disConnect(new Exception("Socket 连接失败！"));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_DISCONNECT));
                        if (loginBean != null) connect();
                    }
                }, BaseConstance.SOCKET_RECON_DELAY);
            }

        }
    }


    //回调处理
    private SocketActionAdapter socketAction = new SocketActionAdapter() {

        @Override
        public void onSocketIOThreadStart(String action) {
            super.onSocketIOThreadStart(action);
            logger.d("socket#IO Thread Created, Action[" + action + "]");
        }

        @Override
        public void onSocketIOThreadShutdown(String action, Exception e) {
            super.onSocketIOThreadShutdown(action, e);
            // Cleared before disConnect, so isCanUse reports the link unusable right away.
            hasConnect = false;
            logger.d("socket#IO Thread Destory, Action[" + action + "]");
            disConnect(new Exception("Socket IO Shutdown!"));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_IO_SHUTDOWN));
                    if (loginBean != null) connect();
                }
            }, BaseConstance.SOCKET_RECON_DELAY);
        }

        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, final String action) {

            logger.d("socket#socket open OK, IP[" + info.getIp() + "] Port[" + info.getPort() + "] Action[" + action + "]");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_CONNECT));
                }
            });
            // hasConnect is set and the sweep is prepared before login is sent, so the login
            // request is already tracked in messageQueue.
            hasConnect = true;
            if (messageQueue == null) {
                messageQueue = new ConcurrentHashMap<>();
            }
            if (timer == null) {
                timer = new Timer();
            }

            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        validataOuttime();
                    }
                };
            }
            // Sweeps start at once and repeat every 1000 ms until disConnect cancels the timer.
            timer.schedule(timerTask, 0, 1000);
            login(loginBean);
            logger.d("socket#login sent, token present:" + !TextUtils.isEmpty(loginBean.token));
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            logger.e("socket#socket open error, Action[" + action + "] Exception" + e.getMessage());
            hasConnect = false;
            super.onSocketConnectionFailed(info, action, e);
            // Passes no request, so OutTime goes by the action string alone.
            OutTime(null, action);
        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            hasConnect = false;
            logger.d("socket#socket finish Action[" + action + "]");
            super.onSocketDisconnection(info, action, e);
            disConnect(new Exception("Socket 连接断开!"));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_DISCONNECT));
                    if (loginBean != null) connect();
                }
            }, BaseConstance.SOCKET_RECON_DELAY);

        }

        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
            super.onSocketWriteResponse(info, action, data);
            // The cast relies on every frame this class sends through manager.send being a
            // SendData.
            SendData sendData = (SendData) data;
            logger.d("socket#send message, sendData[" + sendData.getData().length + "]");

        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            super.onSocketReadResponse(info, action, data);
            logger.d("socket#receive message, receiveData[" + data.getHeadBytes().length + "]");
            // The body is decoded as UTF-8 text. The header bytes go to XHeader, which supplies
            // the service id, command id and sequence number that doPush branches on.
            String receiveData = new String(data.getBodyBytes(), Charset.forName("utf-8"));
            try {
                XHeader header = new XHeader();
                header.decode(ByteBuffer.wrap(data.getHeadBytes()));
                doPush(header, receiveData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
            super.onPulseSend(info, data);
            // The cast holds because startPulse registers a PulseData as the pulse sendable.
            PulseData pulseData = (PulseData) data;
            logger.d("socket#heart beat SEND, size[" + pulseData.getHeader().getLength() + "] data:" + pulseData.getHeader().toString());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_PULES_SEND));
                }
            });
        }
    };

    //******************************************测试用***************//
    public void testReceiveData(XHeader header, String data) {
        // Runs a header and body through the same dispatch as a real frame, with no network
        // involved.
        try {
            doPush(header, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void testFeed() {
        // Feeds the pulse manager only when one exists, but posts the feed event in every case.
        if (manager != null) {
            manager.getPulseManager().feed();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_PULES_FEED));
            }
        });
    }
}
