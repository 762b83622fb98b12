/*
 * Sends device-group HTTP requests through RequestManager's group interface and reports each
 * outcome by posting a ShareEvent on the bus instead of returning it. Each request method first
 * reads the stored login and, in most cases, the current share info. It returns silently, posting
 * nothing, if the socket is not usable or the required data is missing. The enqueued callback
 * posts an _ING event when the request starts. It posts a SUCCESS event only when the HTTP status
 * is successful and the body code is 0. Otherwise it shows a toast and posts the matching FAIL
 * event, except for canceled calls, which stay silent.
 */
package com.lordemex.manager;

import android.text.TextUtils;

import com.lordemex.X2App;
import com.lordemex.entity.GroupEntity;
import com.lordemex.entity.LoginEntity;
import com.lordemex.entity.PadShareEntity;
import com.lordemex.net.http.RequestManager;
import com.lordemex.net.http.bean.request.group_mode_req;
import com.lordemex.net.http.bean.request.group_power_req;
import com.lordemex.net.http.bean.result.data_object_res;
import com.lordemex.net.http.bean.result.group_get_res;
import com.lordemex.net.http.bean.result.modes_get_res;
import com.lordemex.net.http.callback.Callback;
import com.lordemex.net.socket.SocketManager;
import com.lordemex.ottobus.BusProvider;
import com.lordemex.ottobus.event.ShareEvent;
import com.lordemex.utils.Logger;
import com.lordemex.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 设备组管理工具
 */

	public class GroupManager extends BaseManager {

	private Logger logger = Logger.getLogger(GroupManager.class);

	private static GroupManager mIns;

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards;
	 * every other caller reaches it through getManager.
	 */
	public static GroupManager init() {
		if (mIns == null) {
			mIns = new GroupManager();
		}
		return mIns;
	}

	/**
	 * Returns null until init has run at least once.
	 */
	public static GroupManager getManager() {
		return mIns;
	}


		//查询设备组信息
		public void getGroupInfo(final String groupId) {
			// The login is read before the socket check, but nothing is sent unless all of the
			// checks below pass.
			final LoginEntity loginInfo = LoginManager.getManager().readLoginInfo();
			X2App.getApp().getShareInfo();
			// Each early return posts no event at all, so listeners waiting for GET_ING or
			// GET_FAIL hear nothing.
			if (!SocketManager.getManager().isCanUse()) {
				return;
			}
			if (loginInfo == null) {
				return;
			}

			// This request needs only the user id and groupId; unlike the other methods, it does
			// not stop on missing share info.
			if (TextUtils.isEmpty(loginInfo.userId)) {
				return;
			}
			RequestManager.get()
					.GroupInterface().getGroupInfo(loginInfo.userId,groupId)
					.enqueue(new Callback<group_get_res>() {
						@Override
						public void onRequest() {
							super.onRequest();
							logger.e("group#get group info request groupId:"+groupId);
							BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_GET_ING));
						}

						@Override
						public void onResponse(Call<group_get_res> call, Response<group_get_res> response) {
							super.onResponse(call, response);
							// Success needs both a 2xx HTTP status and a body code of 0; a 2xx
							// status with any other code falls through to the failure path.
							if(response.isSuccessful()) {
								logger.e("group#get group info response:" + response.body().code + "-" + response.body().message);
								if (response.body().code == 0) {
									GroupEntity group=response.body().data;
									// The group from the body is attached to the event, so
									// subscribers get the data from the bus.
									BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_GET_SUCCESS).setGroup(group));
                                    return;
								}
							}
							// Reached for a non-2xx status or a nonzero body code;
							// response.message() is the HTTP status message, not the server's
							// message.
							logger.e("group#get group info response fail:" + response.message());
                            // On a 2xx status the toast shows the server's code and message joined
                            // by a colon, for example code 3 with message "x" gives "3:x".
                            if(response.isSuccessful()){
                                ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                            }else {
                                ToastUtil.getManager().showLong(response.message());
                            }
                            BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_GET_FAIL));
						}

						@Override
						public void onFailure(Call<group_get_res> call, Throwable e) {
							super.onFailure(call, e);
							logger.e("group#get group info failure:" + e.getMessage());
							//返回用户主动取消回调
							if("Canceled".equals(e.getMessage())){
								return;
							}
                            ToastUtil.getManager().showLong(e.getMessage());
                            BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_GET_FAIL));
						}
					});
		}


	//更改设备组状态
	public void changeGroupStatus(final String groupId, final boolean status) {
		final LoginEntity loginInfo = LoginManager.getManager().readLoginInfo();
		final PadShareEntity shareInfo = X2App.getApp().getShareInfo();
		if (!SocketManager.getManager().isCanUse()) {
			return;
		}
		if (shareInfo == null) {
			return;
		}
		if (loginInfo == null) {
			return;
		}

		if (TextUtils.isEmpty(loginInfo.userId)) {
			return;
		}
		RequestManager.get()
				.GroupInterface().changeGroupStatus(loginInfo.userId,shareInfo.areaId,groupId,new group_power_req(status))
				.enqueue(new Callback<data_object_res>() {
					@Override
					public void onRequest() {
						super.onRequest();
						logger.e("group#change group status request areaId:"+shareInfo.areaId+" groupId:"+groupId+" status:"+status);
						BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_STATUS_CHANGE_ING));
					}

					@Override
					public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
						super.onResponse(call, response);
						if(response.isSuccessful()) {
							logger.e("group#change group status response:" + response.body().code + "-" + response.body().message);
							if (response.body().code == 0) {
								// The success event carries the groupId, so listeners can tell
								// which group changed.
								ShareEvent shareEvent=new ShareEvent(ShareEvent.GROUP_STATUS_CHANGE_SUCCESS);
								shareEvent.setGroupId(groupId);
								BusProvider.getInstance().post(shareEvent);
								return;
							}
						}
						logger.e("group#change group status response fail:" + response.message());
                        if(response.isSuccessful()){
                            ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                        }else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // Both failure events also carry the groupId, so a listener can undo the
                        // change for that one group.
                        ShareEvent shareEvent=new ShareEvent(ShareEvent.GROUP_STATUS_CHANGE_FAIL);
						shareEvent.setGroupId(groupId);
                        BusProvider.getInstance().post(shareEvent);
					}

					@Override
					public void onFailure(Call<data_object_res> call, Throwable e) {
						super.onFailure(call, e);
						logger.e("group#change group status failure:" + e.getMessage());
						//返回用户主动取消回调
						if("Canceled".equals(e.getMessage())){
							return;
						}
                        ToastUtil.getManager().showLong(e.getMessage());
                        ShareEvent shareEvent=new ShareEvent(ShareEvent.GROUP_STATUS_CHANGE_FAIL);
						shareEvent.setGroupId(groupId);
                        BusProvider.getInstance().post(shareEvent);
					}
				});
	}

	//一键替换场景模式
	public void replaceGroupMode(final String groupId, final String modeId, final boolean canGoback) {
		final LoginEntity loginInfo = LoginManager.getManager().readLoginInfo();
		final PadShareEntity shareInfo = X2App.getApp().getShareInfo();
		if (!SocketManager.getManager().isCanUse()) {
			return;
		}
		if (shareInfo == null) {
			return;
		}
		if (loginInfo == null) {
			return;
		}
		RequestManager.get()
				.GroupInterface().replaceGroupMode(loginInfo.userId, shareInfo.areaId, groupId, modeId, new group_mode_req(canGoback))
				.enqueue(new Callback<data_object_res>() {
					@Override
					public void onRequest() {
						super.onRequest();
						logger.e("group#change group mode request areaId:"+shareInfo.areaId+" groupId:"+groupId+" modeId:"+modeId+" canGoback:"+canGoback);
						BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_CHANGE_MODE_ING));
					}

					@Override
					public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
						super.onResponse(call, response);
						if(response.isSuccessful()) {
							logger.e("group#change group mode response:" + response.body().code + "-" + response.body().message);
							if (response.body().code == 0) {
								ShareEvent shareEvent=new ShareEvent(ShareEvent.GROUP_CHANGE_MODE_SUCCESS);
								// The success and fail events for this request carry the modeId,
								// not the groupId.
								shareEvent.setGroupModeId(modeId);
								BusProvider.getInstance().post(shareEvent);
								return;
							}
						}
						logger.e("group#change group mode response fail:" + response.message());
						if(response.isSuccessful()){
							ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
						}else {
							ToastUtil.getManager().showLong(response.message());
						}
						ShareEvent shareEvent=new ShareEvent(ShareEvent.GROUP_CHANGE_MODE_FAIL);
						shareEvent.setGroupModeId(modeId);
						BusProvider.getInstance().post(shareEvent);
					}

					@Override
					public void onFailure(Call<data_object_res> call, Throwable e) {
						super.onFailure(call, e);
						// Logs the cause of the throwable, but the cancel test below and the toast
						// still use its message.
						logger.e("group#change group mode failure,t:" + e.getCause());
						//返回用户主动取消回调
						if("Canceled".equals(e.getMessage())){
							return;
						}
						ToastUtil.getManager().showLong(e.getMessage());
						ShareEvent shareEvent=new ShareEvent(ShareEvent.GROUP_CHANGE_MODE_FAIL);
						shareEvent.setGroupModeId(modeId);
						BusProvider.getInstance().post(shareEvent);
					}
				});
	}

	//获取场景模式列表
	public void getModeList(final String groupId) {
		final LoginEntity loginInfo = LoginManager.getManager().readLoginInfo();
		final PadShareEntity shareInfo = X2App.getApp().getShareInfo();
		if (!SocketManager.getManager().isCanUse()) {
			return;
		}
		if (shareInfo == null) {
			return;
		}
		if (loginInfo == null) {
			return;
		}
		if (TextUtils.isEmpty(loginInfo.userId)) {
			return;
		}
		RequestManager.get()
				.GroupInterface().getModeList(loginInfo.userId, shareInfo.areaId, groupId,1,500)
				.enqueue(new Callback<modes_get_res>() {
					@Override
					public void onRequest() {
						super.onRequest();
						logger.e("group#get mode list request userId:"+loginInfo.userId+" areaId:"+shareInfo.areaId+" groupId:"+groupId);
						BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_MODE_LIST_GET_ING));
					}

					@Override
					public void onResponse(Call<modes_get_res> call, Response<modes_get_res> response) {
						super.onResponse(call, response);
						if(response.isSuccessful()) {
							logger.e("group#get mode list response:" + response.body().code + "-" + response.body().message);
							if (response.body().code == 0) {
								// On code 0 the body's data and its records list are read
								// directly, so both must be present in a successful reply.
								logger.e("group#get mode list size:" + response.body().data.records.size());
								// The records list goes to listeners through setGroupModeList;
								// this manager keeps no copy.
								BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_MODE_LIST_GET_SUCCESS).setGroupModeList(response.body().data.records));
								return;
							}
						}
						logger.e("group#get mode list response fail:" + response.message());
                        if(response.isSuccessful()){
                            ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                        }else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // Both failure paths post the same fail event with no payload, so
                        // listeners cannot tell which groupId failed.
                        BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_MODE_LIST_GET_FAIL));
					}

					@Override
					public void onFailure(Call<modes_get_res> call, Throwable e) {
						super.onFailure(call, e);
						logger.e("group#get mode list failure:" + e.getMessage());
						//返回用户主动取消回调
						if("Canceled".equals(e.getMessage())){
							return;
						}
                        ToastUtil.getManager().showLong(e.getMessage());
                        BusProvider.getInstance().post(new ShareEvent(ShareEvent.GROUP_MODE_LIST_GET_FAIL));
					}
				});
	}
}
