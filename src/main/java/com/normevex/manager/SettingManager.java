/*
 * Holds app settings and screen-saver state in a singleton. The server choice and two screen-saver
 * timings live in the private SharedPreferences file "setting", while the error-code table and the
 * screen-saver image list exist only in memory. The preferences handle is static and is opened
 * lazily by whichever getter or setter runs first, using the X2App passed to init. setScreenSaver
 * is the one place that feeds both the stored timings and the in-memory list.
 */
package com.normevex.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArrayMap;

import com.normevex.hotelpad.ui.base.X2App;
import com.normevex.net.http.bean.result.screen_saver_data_res;
import com.normevex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SettingManager extends BaseManager {
    private Logger logger = Logger.getLogger(SettingManager.class);

    private static SettingManager mIns;

    /**
     * Shared by every instance and created on first use, so each accessor checks it for null
     * before reading or writing.
     */
    private static SharedPreferences sp;

    public static SettingManager init(X2App context) {
        if (mIns == null) {
            mIns = new SettingManager(context);
        }
        return mIns;
    }

    public static SettingManager getManager() {
        return mIns;
    }

    // server error code -> message
    private ArrayMap<Integer, String> errors = new ArrayMap<>();

    /**
     * Filled once from the constructor; getError returns null for any code not listed here.
     */
    private void initError() {
        errors.put(0, "成功");
        errors.put(1, "失败");
        errors.put(100100, "账号或密码错误");
        errors.put(100101, "token失效");
        errors.put(600203, "账户已登陆");
        errors.put(100103, "用户已存在");
        errors.put(100104, "用户不存在");
        errors.put(100105, "手机或邮箱已被绑定");
        errors.put(300101, "参数无效");
        errors.put(300102, "数据不存在");
        errors.put(300103, "网关忙碌中");
        errors.put(300100, "增加设备错误");
        errors.put(600100, "服务端异常");
        errors.put(600101, "验证码错误");
        errors.put(600102, "验证码已失效");
        errors.put(600103, "验证码未过期");
        errors.put(10001, "设备未入库");
        errors.put(10002, "设备状态不可用");
        errors.put(10003, "设备已被其他区域绑定");
    }

    // is test server
    public void setLastServer(int value) {
        if (sp == null)
            sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // commit writes synchronously, and its boolean result is ignored.
        sp.edit().putInt("lastServer", value).commit();
    }

    // is test server; older versions stored a boolean under the same key
    public int getLastServer() {
        if (sp == null)
            sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        int lastServer = 0;
        // getInt throws when the key holds a boolean; the catch then reads it as a boolean,
        // mapping true to 1 and false to 0.
        try {
            lastServer = sp.getInt("lastServer", 0);
        }catch(Exception e){
            if(sp.getBoolean("lastServer", true)){
                lastServer = 1;
            }else{
                lastServer = 0;
            }
        }
        return lastServer;
    }

    public void setRoundDelay(long value) {
        if (sp == null)
            sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        sp.edit().putLong("roundDelay", value).commit();
    }

    public long getRoundDelay() {
        if (sp == null)
            sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.getLong("roundDelay", 0);
    }

    public void setRoundRotation(long value) {
        if (sp == null)
            sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        sp.edit().putLong("roundRotation", value).commit();
    }

    public long getRoundRotation() {
        if (sp == null)
            sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.getLong("roundRotation", 0);
    }

    public String getError(int code) {
        return errors.get(code);
    }

    private X2App mContext;

    public SettingManager(X2App c) {
        mContext = c;
        initError();
    }

    /**
     * A null argument clears the list and zeroes both timings. Otherwise the list reference is
     * kept as given and the delay is stored 1000 less than standbyTime: a standbyTime of 30000
     * becomes 29000, and one of 500 becomes -500.
     */
    public void setScreenSaver(screen_saver_data_res.ScreenSaver data) {
        if (data == null) {
            urlList = null;
            setRoundDelay(0);
            setRoundRotation(0);
        } else {
            urlList = data.imgUrlList;
            setRoundRotation(data.rotationTime);
            setRoundDelay(data.standbyTime - 1000L);
        }
    }

    private List<screen_saver_data_res.SaverImg> urlList;

    /**
     * Never returns null: a missing list is replaced by an empty one that is kept, so later calls
     * return that same list until setScreenSaver replaces it.
     */
    public List<screen_saver_data_res.SaverImg> getScreenImageList() {
        if (urlList == null) {
            urlList = new ArrayList<>();
        }
        return urlList;
    }

    /**
     * Counts without creating a list, giving 0 when none is set.
     */
    public int countScreenImageList() {
        return urlList == null ? 0 : urlList.size();
    }

    private String rootFolder = "sdcard/X2intelli/";

}
