/*
 * Sends group requests for the logged-in user and reports each outcome as a ShareEvent on the
 * shared bus instead of a return value. Each public method reads the login record from
 * LoginManager, and all but getGroupInfo use the share record's areaId. It returns silently when a
 * required piece is missing, then enqueues a Retrofit call through RequestManager. The callback
 * posts an in-progress event from onRequest, a success event when the HTTP response succeeds and
 * the body code is 0, and a fail event otherwise or on transport failure. The singleton must be
 * created with init before getManager returns anything but null.
 */
package com.normevex.manager;

import android.text.TextUtils;

import com.normevex.db.GroupTable;
import com.normevex.db.LoginTable;
import com.normevex.db.PadShareTable;
import com.normevex.hotelpad.ui.base.X2App;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.request.group_mode_req;
import com.normevex.net.http.bean.request.group_power_req;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.group_get_res;
import com.normevex.net.http.bean.result.modes_get_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.net.socket.SocketManager;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.ShareEvent;
import com.normevex.utils.Logger;
import com.normevex.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Group manager class
 */

public class GroupManager extends BaseManager {

    /**
     * Stays null until init runs, so getManager returns null before that.
     */
    private static GroupManager mIns;

    /**
     * Creates the instance on the first call and hands back the same one on every later call.
     */
    public static GroupManager init() {
        if (mIns == null) {
            mIns = new GroupManager();
        }
        return mIns;
    }

    public static GroupManager getManager() {
        return mIns;
    }

    private Logger logger = Logger.getLogger(GroupManager.class);

    /**
     * Fetches one group by id. With no login record or an empty userId it returns without posting
     * any event, so subscribers see neither an in-progress nor a fail event.
     */
    public void getGroupInfo(final String groupId) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        X2App.getApp().getShareInfo();
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Only userId and groupId are sent. Unlike the other requests, this one carries no areaId.
        Call<group_get_res> call = RequestManager.get().GroupInterface().getGroupInfo(loginInfo.userId, groupId);
        call.enqueue(new Callback<group_get_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("group#get group info request groupId " + groupId);
                BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_GET_ING));
            }

            @Override
            public void onResponse(Call<group_get_res> call, Response<group_get_res> response) {
                super.onResponse(call, response);
                // Success needs both an HTTP 2xx status and a body code of 0. A 2xx response whose
                // body code is 1, for example, takes the fail branch.
                if (response.isSuccessful() && response.body().code == 0) {
                    logger.e("group#get group info response 0");
                    GroupTable groupTable = response.body().data;
                    // The group record is carried on the event, so subscribers get it without
                    // another lookup.
                    BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_GET_SUCCESS).setGroup(groupTable));
                } else {
                    logger.e("group#get group info response fail" + ((response != null & response.body() != null) ? response.body().message : ""));
                    // The server message is shown only when a body was parsed. A non-2xx response
                    // leaves body null in Retrofit, so it yields only the fail event with no
                    // toast.
                    if (response.body() != null) {
                        ToastUtil.getManager().showShort(response.body().message);
                    }
                    BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_GET_FAIL));
                }
            }

            @Override
            public void onFailure(Call<group_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("group#get group info failure " + t.getMessage());
                t.printStackTrace();
                BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_GET_FAIL));
            }
        });
    }

    /**
     * Switches a group on or off in the current area, with status wrapped in group_power_req as
     * the request body. It returns with no event when SocketManager reports it cannot be used, or
     * when share data, login data or userId is missing.
     */
    public void changeGroupStatus(final String groupId, final boolean status) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final PadShareTable shareInfo = X2App.getApp().getShareInfo();
        if (!SocketManager.getManager().isCanUse() || shareInfo == null || loginInfo == null || TextUtils.isEmpty(loginInfo.userId)){
            return;
        }
        Call<data_object_res> call = RequestManager.get().GroupInterface().changeGroupStatus(loginInfo.userId, shareInfo.areaId, groupId, new group_power_req(status));
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("group#change group status request areaId:" + shareInfo.areaId + " groupId:" + groupId + " status:" + status);
                BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_STATUS_CHANGE_ING));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body().code == 0) {
                    logger.e("group#change group status response Success!");
                    // Both the success and fail events carry groupId, so a subscriber can tell
                    // which group's switch finished when several are pending.
                    ShareEvent groupSuccessEvent = new ShareEvent(ShareEvent.GROUP_STATUS_CHANGE_SUCCESS);
                    groupSuccessEvent.setGroupId(groupId);
                    BusProvider.getInstance().post(groupSuccessEvent);
                } else {
                    if (response.body() != null) {
                        logger.e("group#change group status response fail" + ((response != null & response.body() != null) ? response.body().message : ""));
                        ToastUtil.getManager().showShort(response.body().message);
                    }
                    ShareEvent groupFailEvent = new ShareEvent(ShareEvent.GROUP_STATUS_CHANGE_FAIL);
                    groupFailEvent.setGroupId(groupId);
                    BusProvider.getInstance().post(groupFailEvent);
                }
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("group#change group status failure");
                ShareEvent groupFailEvent = new ShareEvent(ShareEvent.GROUP_STATUS_CHANGE_FAIL);
                groupFailEvent.setGroupId(groupId);
                BusProvider.getInstance().post(groupFailEvent);
            }
        });
    }

    /**
     * Applies modeId to groupId in the current area, with canGoback sent in group_mode_req. It
     * returns with no event when SocketManager cannot be used or when share or login data is
     * missing.
     */
    public void replaceGroupMode(final String groupId, final String modeId, final boolean canGoback) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final PadShareTable shareInfo = X2App.getApp().getShareInfo();
        if (!SocketManager.getManager().isCanUse() || shareInfo == null || loginInfo == null){
            return;
        }
        Call<data_object_res> call = RequestManager.get().GroupInterface().replaceGroupMode(loginInfo.userId, shareInfo.areaId, groupId, modeId, new group_mode_req(canGoback));
        call.enqueue(new Callback<data_object_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("group#change group mode request areaId:" + shareInfo.areaId + " groupId:" + groupId + " modeId:" + modeId + " canGoback:" + canGoback);
                BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_CHANGE_MODE_ING));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body().code == 0) {
                    logger.e("group#change group mode success!");
                    ShareEvent modeSuccessEvent = new ShareEvent(ShareEvent.GROUP_CHANGE_MODE_SUCCESS);
                    // Mode events carry modeId rather than groupId, so subscribers match results
                    // by mode.
                    modeSuccessEvent.setGroupModeId(modeId);
                    BusProvider.getInstance().post(modeSuccessEvent);
                } else {
                    if (response.body() != null) {
                        logger.e("group#change group mode response fail" + ((response != null & response.body() != null) ? response.body().message : ""));
                        ToastUtil.getManager().showShort(response.body().message);
                    }
                    ShareEvent modeFailEvent = new ShareEvent(ShareEvent.GROUP_CHANGE_MODE_FAIL);
                    modeFailEvent.setGroupModeId(modeId);
                    BusProvider.getInstance().post(modeFailEvent);
                }
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("group#change group mode failure");
                ShareEvent modeFailEvent = new ShareEvent(ShareEvent.GROUP_CHANGE_MODE_FAIL);
                modeFailEvent.setGroupModeId(modeId);
                BusProvider.getInstance().post(modeFailEvent);
            }
        });
    }

    /**
     * Requests the mode list for a group. Unlike the two change methods, it does not require
     * SocketManager to be usable, only share data and a non-empty userId.
     */
    public void getModeList(final String groupId) {
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final PadShareTable shareInfo = X2App.getApp().getShareInfo();
        if (shareInfo == null || loginInfo == null || TextUtils.isEmpty(loginInfo.userId)){
            return;
        }
        Call<modes_get_res> call = RequestManager.get().GroupInterface().getModeList(loginInfo.userId, shareInfo.areaId, groupId, 1, 500);
        call.enqueue(new Callback<modes_get_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("group#get mode list request userId:" + loginInfo.userId + " areaId:" + shareInfo.areaId + " groupId:" + groupId);
                BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_MODE_LIST_GET_ING));
            }

            @Override
            public void onResponse(Call<modes_get_res> call, Response<modes_get_res> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body().code == 0) {
                    logger.e("group#get mode list response size:" + response.body().data.records.size());
                    // The records list from the response data is attached directly to the success
                    // event.
                    BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_MODE_LIST_GET_SUCCESS).setGroupModeList(response.body().data.records));
                } else {
                    if (response.body() != null) {
                        // This branch is reached with a body only when the HTTP status is 2xx but
                        // the body code is non-zero, so the log shows pairs such as 200 and 7.
                        logger.e("group#get mode list response fail " + response.code() + " " + response.body().code + " " + ((response != null & response.body() != null) ? response.body().message : ""));
                        ToastUtil.getManager().showShort(response.body().message);
                    }
                    BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_MODE_LIST_GET_FAIL));
                }
            }

            @Override
            public void onFailure(Call<modes_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("group#get mode list failure " + t.getMessage());
                t.printStackTrace();
                BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_MODE_LIST_GET_FAIL));
            }
        });
    }

}
