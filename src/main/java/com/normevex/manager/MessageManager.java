/*
 * Routes each socket push message, first by its type and then by its function code. The result is
 * either an event on the BusProvider bus or, for scene changes, a call to SceneManager to fetch
 * the scene again. Only user kick-out, group-mode status, scene change, group status and the two
 * share updates are acted on; any other type or function is logged and then ignored. init() must
 * run once with the app before getInstance() returns anything but null.
 */
package com.normevex.manager;

import com.normevex.hotelpad.ui.base.X2App;
import com.normevex.net.socket.entity.PushMessage;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.ShareEvent;
import com.normevex.utils.Logger;

public class MessageManager extends BaseManager {

    private static MessageManager mIns;
    private Logger logger = Logger.getLogger(MessageManager.class);
    private X2App mContext;

    public static MessageManager init(X2App context) {
        if (mIns == null) {
            mIns = new MessageManager(context);
        }
        return mIns;
    }

    public static MessageManager getInstance() {
        return mIns;
    }

    /**
     * Function codes carried in PushMessage.function. push reads each code only under the message
     * type it is paired with there, for example 20 only under TYPE_USER.
     */
    public static final int FUNCTION_SHARE_CHANGE = 60;
    public static final int FUNCTION_SHARE_SCREENSAVER_CHANGE = 61;
    public static final int FUNCTION_MODE_DELETE_SUCCESS = 71;
    public static final int FUNCTION_MODE_DELETE_FAIL = 72;
    public static final int FUNCTION_GROUP_MODE_STATUS = 70;
    public static final int FUNCTION_DEVICE_LINK_STATUS = 31;
    public static final int FUNCTION_DEVICE_LINK_STATUS_FAIL = 33;
    public static final int FUNCTION_DEVICE_STATUS = 30;
    public static final int FUNCTION_GROUP_STATUS = 50;
    public static final int FUNCTION_KICK_OUT = 20;
    public static final int FUNCTION_SCENE_STATU_CHANGE = 40;
    public static final int FUNCTION_GATEWAY_NET = 10;
    public static final int FUNCTION_GATEWAY_LINK_STATUS = 11;
    public static final int FUNCTION_GROUP_DELETE_SUCCESS = 51;
    public static final int FUNCTION_GROUP_DELETE_FAIL = 52;
    public static final int FUNCTION_ACCOUNT_WARING = 21;



    /**
     * Message type codes for PushMessage.type, used by the outer switch in push.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GATEWAY = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_DEVICE = 3;
    public static final int TYPE_SCENE = 4;
    public static final int TYPE_GROUP = 5;
    public static final int TYPE_SHARE = 6;
    public static final int TYPE_GROUP_MODE = 7;

    public MessageManager(X2App context) {
        mContext = context;
    }

    /**
     * Every message is logged in full before dispatch, so messages that match no case still appear
     * in the log. type_value names the target, such as the kicked-out user, the group mode, the
     * scene or the group.
     */
    public void push(PushMessage message) {

        logger.e("receive push " + "type[" + message.type + "] function[" + message.function + "] typeValue[" + message.type_value + "] location_type[" + message.location_type + "] location_id[" + message.location_id + "]");

        switch (message.type) {
            case TYPE_USER:
                switch (message.getFunction()) {
                    case FUNCTION_KICK_OUT:
                        LoginEvent event = new LoginEvent(LoginEvent.KITOUT);
                        event.setUserId(message.type_value);
                        BusProvider.getInstance().post(event);
                        break;
                }
                break;
            case TYPE_GROUP_MODE:
                switch (message.getFunction()) {
                    case MessageManager.FUNCTION_GROUP_MODE_STATUS:
                        ShareEvent modeEvent = new ShareEvent(ShareEvent.GROUP_MODE_STATE_UPDATE);
                        modeEvent.setGroupModeId(message.getType_value());
                        BusProvider.getInstance().post(modeEvent);
                        break;
                }
                break;
            case TYPE_SCENE:
                switch (message.getFunction()) {
                    case MessageManager.FUNCTION_SCENE_STATU_CHANGE:
                        // No event is posted here; SceneManager is asked to load the scene whose
                        // id is in type_value.
                        SceneManager.getManager().getSceneInfo(message.type_value);
                        break;
                }
                break;
            case TYPE_GROUP:
                switch (message.getFunction()) {
                    case MessageManager.FUNCTION_GROUP_STATUS:
                        ShareEvent groupEvent = new ShareEvent(ShareEvent.GROUP_STATE_UPDATE);
                        groupEvent.setGroupId(message.getType_value());
                        BusProvider.getInstance().post(groupEvent);
                        break;
                }
                break;
            case TYPE_SHARE:
                switch (message.getFunction()) {
                    case FUNCTION_SHARE_CHANGE:
                        // Neither share event carries any value from the message, so only the
                        // event type tells listeners which update happened.
                        ShareEvent shareEvent = new ShareEvent(ShareEvent.XPAD_SHARE_UPDATE);
                        BusProvider.getInstance().post(shareEvent);
                        break;
                    case FUNCTION_SHARE_SCREENSAVER_CHANGE:
                        ShareEvent event = new ShareEvent(ShareEvent.SCREEN_SAVER_UPDATE);
                        BusProvider.getInstance().post(event);
                        break;
                }
                break;
        }

    }


}
