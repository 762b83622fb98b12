/*
 * Keeps one long-lived TCP connection to the control server, signs in over it, keeps it alive with
 * heartbeats and turns incoming frames into bus events. The caller stores the address and login
 * data with setAddress and then calls connect. The success callback creates the send queue and a
 * one-second timeout checker, then sends login. A login reply with result 0 starts the heartbeat.
 * Shutdown, connection failure and login timeout tear down through disConnect and, while loginBean
 * is set, call connect again after SOCKET_RECON_DELAY.
 */
package com.lordemex.net.socket;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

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
import com.lordemex.X2App;
import com.lordemex.constant.BaseConstance;
import com.lordemex.entity.LoginEntity;
import com.lordemex.manager.LoginManager;
import com.lordemex.manager.MessageManager;
import com.lordemex.net.socket.entity.CtrolData;
import com.lordemex.net.socket.entity.PulseData;
import com.lordemex.net.socket.entity.PushMessage;
import com.lordemex.net.socket.entity.SendData;
import com.lordemex.net.socket.header.XHeader;
import com.lordemex.ottobus.BusProvider;
import com.lordemex.ottobus.event.LoginEvent;
import com.lordemex.ottobus.event.SocketEvent;
import com.lordemex.utils.GsonUtil;
import com.lordemex.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {
    /**
     * Single shared instance, created by initManager; getManager returns null before that.
     */
    private static SocketManager mManager;
    private Logger logger = Logger.getLogger(SocketManager.class);
    //tcp长连接控制服务器 IP地址 PORT端口
    private String address;
    private int port;
    /**
     * Every bus event is posted through this handler, so subscribers get it on the handler's
     * looper thread, not on the socket IO or timer threads.
     */
    private Handler mHandler;
    //连接配置信息
    private ConnectionInfo info;
    //连接配置与连接管理器，心跳包PulseData
    private OkSocketOptions options;
    private IConnectionManager manager;
    //发送超时检测
    private Timer timer;
    private TimerTask timerTask;
    //心跳间隔-毫秒
    private long heartDelayTime = 15 * 1000;
    //心跳丢失重连次数
    private int heartAllowLost = 1;
    //连接超时时间-秒
    private int connectTimeOutSeconds = 8;
    //心跳数据包
    private IPulseSendable mPulseData;

    /**
     * True only between a successful connection callback and the next shutdown, failure or
     * disconnection; isCanUse requires it besides an open manager.
     */
    private boolean hasConnect = false;
    /**
     * 登录信息
     */
    private LoginEntity loginBean;
    /**
     * 发送信息队列,一秒检车一次是否登录超时.
     */
    private ConcurrentHashMap<Long, SendData> messageQueue;

    /**
     * Set by logout so the IO-shutdown callback skips its delayed reconnect; cleared again by a
     * login success or a heartbeat reply.
     */
    private boolean isLogout = false;

    public SocketManager(Handler handler) {
        mHandler = handler;
    }

    /**
     * Creates the instance only on the first call; later calls return it and ignore the new
     * handler.
     */
    public static SocketManager initManager(Handler handler) {
        if (null == mManager) {
            mManager = new SocketManager(handler);
        }
        return mManager;
    }

    public static SocketManager getManager() {
        return mManager;
    }

    /**
     * Must run before connect: an empty address makes connect return at once, and a null loginBean
     * stops the delayed reconnects.
     */
    public void setAddress(String address, int port, LoginEntity loginBean) {
        this.address = address;
        this.port = port;
        this.loginBean = loginBean;
    }

    public String getAddress() {
        return address + ":" + port;
    }

    /**
     * 开始长连接
     */
    public void connect() {
        // With no address nothing is opened; isCanUse then finds no manager and posts
        // SOCKET_LINK_SHUT.
        if (TextUtils.isEmpty(address)) {
            isCanUse();
            return;
        }

        // A live connection is kept as is, so repeated calls do not open a second socket.
        if (isConnect()) {
            return;
        }

        // After disConnect both info and manager are null, so a reconnect builds a fresh
        // connection from the current address and port.
        if (null == info) {
            info = new ConnectionInfo(address, port);
        }

        if (null == manager) {
            manager = OkSocket.open(info);
        }


        options = manager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(options);

        builder.setReaderProtocol(new MyReaderProtocol());
        builder.setPulseFrequency(heartDelayTime);
        // Heartbeat every 15000 ms, with one missed reply allowed before the pulse manager gives
        // up on the link.
        builder.setPulseFeedLoseTimes(heartAllowLost);
        //TCP重连机制
        builder.setReconnectionManager(new NoneReconnect());

        // Applies the options, including NoneReconnect so the library does not retry by itself;
        // retries come from the delayed connect calls in the callbacks and in OutTime.
        manager.option(builder.build());
        // The listener is registered before connect so the success or failure callback reaches
        // socketAction.
        manager.registerReceiver(socketAction);
        manager.connect();
        BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_CONNECTING));
    }

    /**
     * 断开长连接
     */
    public void disConnect(Exception e) {
        // e must not be null, since its message is logged first.
        logger.e("socket#断开:" + e.getMessage());
        if (null != manager) {
            // socketAction is detached before the disconnect call, so later callbacks for this
            // connection no longer reach this class.
            manager.unRegisterReceiver(socketAction);
            if (manager.isConnect()) {
                manager.disconnect(e);
            }
            // Dropping manager and info makes the next connect open a new connection object.
            manager = null;
        }
        if (null != info)
            info = null;

        if (null != mPulseData)
            mPulseData = null;

        // A cancelled Timer takes no new tasks and a TimerTask cannot be scheduled twice, so both
        // are discarded and recreated on the next successful connection.
        if (null != timer) {
            timer.cancel();
            timerTask = null;
            timer = null;
        }

        // Pending frames go with the connection, so entries from the old link cannot time out
        // after reconnecting.
        if (messageQueue != null) {
            messageQueue.clear();
            messageQueue = null;
        }
    }

    /**
     * Reports only the library's connection state, not whether the success callback or login has
     * run.
     */
    public boolean isConnect() {
        if (null == manager)
            return false;

        return manager.isConnect();
    }

    /**
     * Usable means a manager exists, its socket is connected and the success callback set
     * hasConnect; each failing case posts SOCKET_LINK_SHUT on the handler and returns false.
     */
    public boolean isCanUse() {
        if (null == manager) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_LINK_SHUT));
                }
            });
            return false;
        } else {
            if (!manager.isConnect()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_LINK_SHUT));
                    }
                });
                return false;
            }
        }
        if (!hasConnect) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_LINK_SHUT));
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Called after a login reply with result 0; without an open connection no heartbeat starts.
     */
    private void startPulse() {
        if (!isConnect()) {
            return;
        }
        // The same PulseData instance is reused across restarts until disConnect clears it.
        if (null == mPulseData)
            mPulseData = new PulseData();
        if (null == manager) return;
        // Hands the heartbeat frame to the library's pulse manager and starts periodic sending at
        // the frequency set in connect.
        manager.getPulseManager().setPulseSendable(mPulseData).pulse();
        logger.e("socket#开启心跳");
    }


    /**
     * Stops periodic heartbeats; with no manager or pulse manager it does nothing.
     */
    private void stopPulse() {
        if (null == manager) return;
        PulseManager pulseManager = manager.getPulseManager();
        if (null == pulseManager) return;
        pulseManager.dead();
        logger.e("socket#关闭心跳");
    }


    /**
     * 发送消息
     * 先构造发送数据的header数据确定serviceId和CommandId,
     * 然后构造发送的数据body内容，见SendData SendData(short serviceId, short commandId, String sendMessage)
     * 然后生成ISendable传递给socket通道。
     * 非ack消息会放入消息队列用于超时检测。
     * {@link SocketManager#login(LoginEntity)}
     *
     * @param sendMessage
     */
    public SendData sendMessage(boolean isAck, short serviceId, short commandId, String sendMessage) {
        // Returns null without sending when no connection manager exists, for example after
        // disConnect.
        if (null == manager)
            return null;

        SendData sendable = new SendData(serviceId, commandId, sendMessage);
        // Only non-ack frames are tracked, keyed by send time in milliseconds; validataOuttime
        // drops them after 8 seconds and doPush drops a login frame early when its reply arrives.
        // Before the first successful connection the queue is null and nothing is tracked.
        if (messageQueue != null && !isAck) {
            messageQueue.put(System.currentTimeMillis(), sendable);
        }
        // The library writes the frame asynchronously; onSocketWriteResponse reports it once
        // written.
        manager.send(sendable);
        logger.d("socket#sendMessage ConnectionInfo[" + info.getIp() + ":" + info.getPort() + "] serviceId:" + serviceId + " commandId:" + commandId);
        return sendable;
    }

    public SendData login(LoginEntity loginBean) {
        // Without a token no login frame is built and null is returned.
        if (TextUtils.isEmpty(loginBean.token)) {
            return null;
        }
        JSONObject sendMessage = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("uid", loginBean.userId);
            data.put("machine_type", "2");
            data.put("machine_code", X2App.getApp().getUUID());
            data.put("machine_name", Build.BRAND + Build.MODEL);
            sendMessage.put("token", loginBean.token);
            sendMessage.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Login is service 1, command 1 and is queued for timeout; its reply comes back as service
        // 1, command 2 with the same sequence number.
        return sendMessage(false, (short) 1, (short) 1, sendMessage.toString());
    }

    /**
     * Clearing loginBean first makes any pending delayed reconnect skip connect.
     */
    public void logout() {
        loginBean = null;
        // The heartbeat is stopped before disConnect, which sets manager to null and would leave
        // stopPulse nothing to reach.
        stopPulse();
        disConnect(new Exception("用户退出登录!"));
        logger.d("socket#Logout");
        // Keeps the IO-shutdown callback from scheduling a reconnect until a login reply or
        // heartbeat clears the flag.
        isLogout = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_LOGIN_OUT));
            }
        });
    }

    /**
     * socket的回调
     */
    private SocketActionAdapter socketAction = new SocketActionAdapter() {

        @Override
        public void onSocketIOThreadStart(String action) {
            super.onSocketIOThreadStart(action);
            logger.d("socket#IO Thread Created, Action[" + action + "]");
        }

        @Override
        public void onSocketIOThreadShutdown(String action, Exception e) {
            super.onSocketIOThreadShutdown(action, e);
            // From here the link is no longer usable.
            hasConnect = false;
            logger.d("socket#IO Thread Destory, Action[" + action + "]");
            // Clears the manager, timer and queue so the delayed connect below starts from
            // scratch.
            disConnect(new Exception("Socket IO Shutdown!"));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_IO_SHUTDOWN));
                }
            });
            // After logout no reconnect is scheduled; otherwise connect runs after
            // SOCKET_RECON_DELAY, but only if login data is still present then.
            if(!isLogout)
                mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loginBean != null) connect();
                }
            }, BaseConstance.SOCKET_RECON_DELAY);
        }

        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            logger.d("socket#socket open OK, IP[" + info.getIp() + "] Port[" + info.getPort() + "] Action[" + action + "]");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_CONNECT));
                }
            });
            //当这个连接成功建立以后就处于真正可用状态了
            hasConnect = true;
            // Queue, timer and task are created here because disConnect sets all three to null;
            // each reconnect therefore gets new ones.
            if (messageQueue == null) {
                messageQueue = new ConcurrentHashMap<Long, SendData>();
            }
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        //validata outtime
                        validataOuttime();
                    }
                };
            }
            // Runs validataOuttime at once and then every 1000 ms on the timer's own thread.
            timer.schedule(timerTask, 0, 1000);
            // The login frame goes out right after connecting and is queued, so a missing reply
            // shows up as a login timeout.
            login(loginBean);
            logger.d("socket#login sent");
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            logger.e("socket#socket open error, Action[" + action + "] Exception" + e.getMessage());
            hasConnect = false;
            super.onSocketConnectionFailed(info, action, e);
            // Passes the library's action string; OutTime acts only when it equals
            // action_connection_failed, tearing down and scheduling a reconnect.
            OutTime(null, action);
        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            // Unlike IO shutdown, a plain disconnection tears down and posts
            // SOCKET_TYPE_DISCONNECT but schedules no reconnect here.
            hasConnect = false;
            logger.d("socket#socket finish Action[" + action + "]");
            super.onSocketDisconnection(info, action, e);
            //断开连接
            disConnect(new Exception("Socket 连接断开: action=" + action +",msg=" + e.getMessage()));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_DISCONNECT));
                }
            });
        }

        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
            super.onSocketWriteResponse(info, action, data);
            // Frames sent through sendMessage are SendData, so the cast holds for frames from this
            // class.
            SendData sendData = (SendData) data;
            logger.d("socket#send message, sendData[" + sendData.getData().length + "]");
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            super.onSocketReadResponse(info, action, data);
            logger.d("socket#receive message, receiveData[" + data.getHeadBytes().length + "]");
            // Bodies are decoded as UTF-8 text; the header is decoded separately to choose the
            // handler in doPush.
            String body = new String(data.getBodyBytes(), Charset.forName("utf-8"));
            try {
                XHeader header = new XHeader();
                header.decode(ByteBuffer.wrap(data.getHeadBytes()));
                doPush(header, body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
            super.onPulseSend(info, data);
            // The pulse sendable is always the PulseData set in startPulse.
            PulseData pulseData = (PulseData) data;
            logger.d("socket#heart beat SEND, size[" + pulseData.getHeader().getLength() + "] data" + ":" + pulseData.getHeader().toString());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_PULES_SEND));
                }
            });
        }
    };

    /**
     * 收到Json消息-Push推送
     *
     * @param header
     * @param data
     * @throws JSONException
     */
    private void doPush(XHeader header, String data) throws JSONException {
        // Routes by service id, then command id; pairs not listed are ignored. For example,
        // service 1 with command 3 or 4 is a heartbeat reply, and service 2 with command 1 is a
        // push.
        switch (header.getServiceId()) {
            case 1:
                switch (header.getCommandId()) {
                    case 2:
                        //收到登录结果
                        //清楚消息队列中登录超时指令
                        Iterator<SendData> iterator = messageQueue.values().iterator();
                        // Removal through the iterator works on ConcurrentHashMap views while the
                        // timer thread also iterates, so the matching login entry goes before its
                        // 8-second timeout fires.
                        while (iterator.hasNext()) {
                            // The reply is matched to the queued login by sequence number.
                            if (header.getSeqnum() == iterator.next().getHead().getSeqnum()) {
                                iterator.remove();
                            }
                        }

                        JSONObject contentBeanL = new JSONObject(data);
                        int result = contentBeanL.getInt("result");
                        logger.d("socket#doPush:serverId=0x01 commandId=0x02 login result:" + result);
                        // Result 0 is success: the logout flag is cleared, the heartbeat starts
                        // and a login event with true is posted.
                        if (0 == result) {
                            isLogout = false;
                            startPulse();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_LOGIN).setLoginResult(true));
                                }
                            });
                        } else if (result == 600200) {
                            // Result 600200 posts a token-error login event and leaves the
                            // connection open.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BusProvider.getInstance().post(new LoginEvent(LoginEvent.FAIL_TOKEN_ERROR));
                                }
                            });
                        } else {
                            // Any other result tears the connection down and posts a logged-out
                            // event with a false login result; no reconnect is scheduled here.
                            disConnect(new Exception("Socket登录失败！"));
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_LOGIN_OUT).setLoginResult(false));
                                }
                            });
                        }
                        break;
                    case 3:
                        // A heartbeat reply counts as an active session, so the logout flag is
                        // cleared.
                        isLogout = false;
                        //心跳回复
                        logger.d("socket heartbeat RECEIVED # doPush:serverId=0x01 commandId=0x03");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_PULES_FEED));
                            }
                        });
                        // feed marks the heartbeat as answered, so the lost-reply count set in
                        // connect is not reached.
                        manager.getPulseManager().feed();
                        break;
                    // Command 4 is handled the same way as command 3.
                    case 4:
                        isLogout = false;
                        //心跳回复
                        logger.d("socket heartbeat RECEIVED # doPush:serverId=0x01 commandId=0x04");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_PULES_FEED));
                            }
                        });
                        manager.getPulseManager().feed();
                        break;

                }
                break;
            case 2:
                switch (header.getCommandId()) {
                    case 1:
                        PushMessage message = (PushMessage) GsonUtil.getInstance().Json2Bean(data, PushMessage.class);
                        // A body that does not parse to a PushMessage ends handling with no ack.
                        if (null == message) return;
                        logger.d("socket#doPush:serverId=0x02 commandId=0x01 push type:" + message.getType() + " function:" + message.getFunction() + " data:" + message.getType_value());
                        onPush(message);
                        break;
                }
                break;
            case 3:
                switch (header.getCommandId()) {
                    case 2:
                        final CtrolData message = (CtrolData) GsonUtil.getInstance().Json2Bean(data, CtrolData.class);
                        if (null == message) return;
                        logger.d("socket#doPush:serverId=0x03 commandId=0x02 push msgType:" + message.getResult() + " data:" + message.getData().getDeviceId());
                        // Control replies reach the bus only when result is non-zero; result 0 is
                        // dropped.
                        if (0 != message.getResult()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_PUSH, message));
                                }
                            });
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 收到消息
     *
     * @param message
     */
    private void onPush(final PushMessage message) {
        // Storing and posting run on the handler thread, while the ack below goes out at once from
        // the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageManager.getInstance().push(message);
                BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_PUSH, message));
            }
        });
        doAck(message);
    }


    /**
     * 确认已收到PUSH
     *
     * @param message
     */
    private void doAck(PushMessage message) {
        // Acks carry the token from the stored login info; without it no ack is sent.
        LoginEntity entity = LoginManager.getManager().readLoginInfo();
        if (null == entity)
            return;

        JSONObject ackBean = new JSONObject();
        try {
            ackBean.put("result", 0);
            ackBean.put("token", entity.token);
            ackBean.put("type", message.getType());
            ackBean.put("function", message.getFunction());
            ackBean.put("location_type", message.getLocation_type());
            ackBean.put("location_id", message.getLocation_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.d("socket#doAck:serverId=0x02 commandId=0x02 ack type:" + message.getType() + " function:" + message.getFunction());
        // Sent as an ack so it is not queued for timeout; service 2, command 2 answers push
        // service 2, command 1.
        sendMessage(true, (short) 2, (short) 2, ackBean.toString());
    }


    /**
     * 检测登录是否超时
     */
    private void validataOuttime() {
        // Runs on the timer thread; after disConnect the queue is null and the check does nothing.
        if (messageQueue != null) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // ConcurrentHashMap iterators tolerate concurrent change, so entries can be
                // removed by key while walking the key set.
                Iterator<Long> iterator = messageQueue.keySet().iterator();
                while (iterator.hasNext()) {
                    long key = iterator.next();
                    // Example: a frame queued at key 1000 is removed once the clock reaches 9000,
                    // since 9000 - 1000 = 8000 equals 8 seconds times 1000.
                    if (currentTimeMillis - key >= connectTimeOutSeconds * 1000) {
                        //超时
                        OutTime(messageQueue.remove(key), null);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 登录超时或连接失败处理
     */
    private void OutTime(SendData data, String action) {
        // A timed-out frame other than login is already out of the queue, and nothing more is
        // done.
        if (data != null) {
            // Login frames are service 1, command 1; their timeout tears down, posts
            // SOCKET_TYPE_LOGIN_TIME_OUT and retries after SOCKET_RECON_DELAY if loginBean is
            // still set.
            if (data.getHead().getServiceId() == 1 && data.getHead().getCommandId() == 1) {
                //登录超时
                disConnect(new Exception("Socket 登录超时!"));
                logger.d("socket#login outtime");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_LOGIN_TIME_OUT));
                    }
                });
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loginBean != null) connect();
                    }
                }, BaseConstance.SOCKET_RECON_DELAY);
            }
        } else if ("action_connection_failed".equals(action)) {
            //连接失败
            disConnect(new Exception("Socket 连接失败！"));
            // A failed connect is reported on the bus as a disconnection.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new SocketEvent(SocketEvent.SOCKET_TYPE_DISCONNECT));
                }
            });
            // The retry is skipped if logout cleared loginBean during the delay.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loginBean != null) connect();
                }
            }, BaseConstance.SOCKET_RECON_DELAY);
        }
    }


    /**
     * Feeds a header and body straight into the push router as if read from the socket.
     */
    public void testReceiveData(XHeader header, String data) {
        try {
            doPush(header, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a heartbeat as answered and posts the feed event without any server reply.
     */
    public void testFeed() {
        if (null != manager) {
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
