/*
 * Routes push messages received over the socket to the matching manager call or bus event. push()
 * switches first on the message type and then on its function code, and only the pairs handled
 * below do anything. Scene status changes trigger a SceneManager fetch, a kick-out becomes a
 * LoginEvent, and group, group-mode and share changes become ShareEvents.
 */
package com.lordemex.manager;

import com.lordemex.X2App;
import com.lordemex.net.socket.entity.PushMessage;
import com.lordemex.ottobus.BusProvider;
import com.lordemex.ottobus.event.LoginEvent;
import com.lordemex.ottobus.event.ShareEvent;
import com.lordemex.utils.Logger;

public class MessageManager extends BaseManager {
    private Logger logger = Logger.getLogger(MessageManager.class);
    private X2App mContext;
    /**
     * Shared instance set by init(app); getInstance() returns null until init has been called.
     */
    private static MessageManager mIns;

    public MessageManager(X2App app) {
        mContext = app;
    }

    public static MessageManager init(X2App app) {
        if (null == mIns) {
            mIns = new MessageManager(app);
        }
        return mIns;
    }

    public static MessageManager getInstance() {
        return mIns;
    }

    /**
     * Message type codes compared against PushMessage.type in push().
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GATEWAY = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_DEVICE = 3;
    public static final int TYPE_SCENE = 4;
    public static final int TYPE_GROUP = 5;
    public static final int TYPE_SHARE = 6;
    public static final int TYPE_GROUP_MODE = 7;

    /**
     * 账户
     */
    public static final int FUNCTION_ACCOUNT_WARING = 21;// 用户账户预警
    /**
     * Function codes are grouped in tens by type: gateway 10s, account 20s, device 30s, scene 40s,
     * group 50s, share 60s, group mode 70s.
     */
    public static final int FUNCTION_KICK_OUT = 20;   // 踢出

    /**
     * 网关
     */
    public static final int FUNCTION_GATEWAY_NET = 10;   // 网关断网
    public static final int FUNCTION_GATEWAY_LINK_STATUS = 11;// 网关连接状态

    /**
     * 设备
     */
    public static final int FUNCTION_DEVICE_STATUS = 30;// 设备报警状态改变
    public static final int FUNCTION_DEVICE_LINK_STATUS = 31;// 设备连接状态
    public static final int FUNCTION_DEVICE_LINK_STATUS_FAIL = 33;// 设备连接状态

    /**
     * 场景
     */
    public static final int FUNCTION_SCENE_STATU_CHANGE = 40;// 场景状态改变

    /**
     * 组
     */
    public static final int FUNCTION_GROUP_STATUS = 50;// 组状态改变
    public static final int FUNCTION_GROUP_DELETE_SUCCESS = 51;// 组删除成功
    public static final int FUNCTION_GROUP_DELETE_FAIL = 52;// 组删除失败

    /**
     * 分享
     */
    public static final int FUNCTION_SHARE_CHANGE = 60;// 分享改变
    public static final int FUNCTION_SHARE_SCREENSAVER_CHANGE = 61;// 分享屏保改变


    /**
     * 组模式
     */
    public static final int FUNCTION_GROUP_MODE_STATUS = 70;// 组模式状态改变
    public static final int FUNCTION_MODE_DELETE_SUCCESS = 71;// 组模式删除成功
    public static final int FUNCTION_MODE_DELETE_FAIL = 72;// 组模式删除失败

    /**
     * 按推送类型和功能分发推送消息
     */
    public void push(PushMessage message) {
        logger.e("receive push " + "type[" + message.type + "] " + "function[" + message.function + "] typeValue["
                + message.type_value + "] location_type[" + message.location_type + "] location_id[" + message
                .location_id + "]");
        // Types with no case here (normal, gateway, device) and functions not listed under a type
        // are only logged and otherwise dropped.
        switch (message.type) {
            //场景
            case TYPE_SCENE:
                switch (message.getFunction()) {
                    case FUNCTION_SCENE_STATU_CHANGE:
                        // The message's type_value is passed to SceneManager as the scene to
                        // fetch.
                        SceneManager.getManager().getSceneInfo(message.type_value);
                        break;
                }
                break;
            case TYPE_USER:
                //账户信息推送
                switch (message.getFunction()) {
                    case FUNCTION_KICK_OUT:
                        LoginEvent mess = new LoginEvent(LoginEvent.KITOUT);
                        // The user id from type_value is put on the event so listeners can compare
                        // it with the account that is signed in.
                        mess.setUserId(message.type_value);
                        BusProvider.getInstance().post(mess);
                        break;
                }
                break;
            case TYPE_GROUP:
                switch (message.getFunction()) {
                    case FUNCTION_GROUP_STATUS:
                        // The event carries the group id from type_value, so listeners know which
                        // group's state changed.
                        ShareEvent mess = new ShareEvent(ShareEvent.GROUP_STATE_UPDATE);
                        mess.setGroupId(message.getType_value());
                        BusProvider.getInstance().post(mess);
                        break;
                }
                break;
            case TYPE_SHARE:
                switch (message.getFunction()) {
                    case FUNCTION_SHARE_CHANGE:
                        // Share changes only post events; whatever refreshing follows is up to the
                        // listeners, such as a new initPad or getScreenSaver call.
                        BusProvider.getInstance().post(new ShareEvent(ShareEvent.XPAD_SHARE_UPDATE));
                        break;
                    case FUNCTION_SHARE_SCREENSAVER_CHANGE:
                        BusProvider.getInstance().post(new ShareEvent(ShareEvent.SCREEN_SAVER_UPDATE));
                        break;
                }
                break;
            case TYPE_GROUP_MODE:
                switch (message.getFunction()) {
                    case FUNCTION_GROUP_MODE_STATUS:
                        // The group mode id from type_value goes on the event, in the same way as
                        // for groups.
                        ShareEvent mess = new ShareEvent(ShareEvent.GROUP_MODE_STATE_UPDATE);
                        mess.setGroupModeId(message.getType_value());
                        BusProvider.getInstance().post(mess);
                        break;
                }
                break;
        }
    }

}
