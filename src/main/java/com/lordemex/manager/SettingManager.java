/*
 * Stores app settings in a private SharedPreferences file named "setting" and keeps in-memory
 * lookups for server error messages and screen-saver images. The preferences handle is static and
 * opened lazily by whichever accessor runs first. setScreenSaver writes the rotation and delay
 * values through the same persisted setters. The image list, however, lives only in memory.
 */
package com.lordemex.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArrayMap;

import com.lordemex.X2App;
import com.lordemex.net.http.bean.result.screen_saver_data_res;
import com.lordemex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

//系统配置管理
public class SettingManager extends BaseManager {

    private static SettingManager mIns = null;
    public static SettingManager init(X2App context) {
        if (mIns == null) {
            mIns = new SettingManager(context);
        }
        return mIns;
    }

    public static SettingManager getManager() {
        return mIns;
    }

    private Logger logger = Logger.getLogger(SettingManager.class);
    /**
     * Maps server result codes to display messages; it is filled once in the constructor by
     * initError().
     */
    private ArrayMap<Integer, String> errors = new ArrayMap<>();

    public SettingManager(X2App context) {
        mContext = context;
        //初始化错误容器
        initError();
    }

    private X2App mContext;
    /**
     * Static, so the handle opened by the first accessor on any instance is shared by all later
     * calls.
     */
    private static SharedPreferences sp;
    public void setLastServer(int serverType){
        if (sp == null) {
            sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        }
        // commit() writes synchronously on the calling thread; apply() would return before the
        // write finished.
        sp.edit().putInt("lastServer", serverType).commit();
    }

    public int getLastServer(){
        if (sp == null) {
            sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        }
        int lastServer = 0;
        try {
            // If "lastServer" holds a value of another type, getInt throws; the catch then reads
            // it as a boolean, mapping true to 1 and false to 0.
            lastServer = sp.getInt("lastServer", 0);
        } catch (Exception e) {
            /**
             * 类型不符时按布尔值读取
             */
            lastServer = sp.getBoolean("lastServer", true) ? 1 : 0;
        }
        return lastServer;
    }

    public void setRoundDelay(long delay){
        if (sp == null) {
            sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        }
        sp.edit().putLong("roundDelay", delay).commit();
    }

    public long getRoundDelay(){
        if (sp == null) {
            sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        }
        // Returns 0 when no delay has been stored yet.
        return sp.getLong("roundDelay", 0);
    }

    public void setRoundRotation(long rotation){
        if (sp == null) {
            sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        }
        sp.edit().putLong("roundRotation", rotation).commit();
    }

    public long getRoundRotation(){
        if (sp == null) {
            sp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        }
        return sp.getLong("roundRotation", 0);
    }

    private void initError() {
        errors.put(0,"成功");
        errors.put(1,"失败");

        errors.put(100100,"账号或密码错误");
        errors.put(100101,"token失效");
        errors.put(600203,"账户已登陆");
        errors.put(100103,"用户已存在");
        errors.put(100104,"用户不存在");
        errors.put(100105,"手机或邮箱已被绑定");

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

    public String getError(int code) {
        // Returns null for any code not registered in initError(), so callers must handle an
        // unknown code themselves.
        return errors.get(code);
    }

    /**
     * Kept only in memory; after a restart it is empty until setScreenSaver is called again, while
     * both round values survive in preferences.
     */
    private List<screen_saver_data_res.SaverImg> urlList;
    public void setScreenSaver(screen_saver_data_res.ScreenSaver saver) {
        if (saver == null) {
            urlList = null;
            setRoundDelay(0);
            setRoundRotation(0);
            return ;
        }
        this.urlList = saver.imgUrlList;
        setRoundRotation(saver.rotationTime);
        // The stored delay is one second less than the standby time; for example, a standbyTime of
        // 30000 stores 29000.
        setRoundDelay(saver.standbyTime - 1000);
    }

    public List<screen_saver_data_res.SaverImg> getScreenImageList() {
        if (this.urlList == null) {
            // The empty list is kept in the field, so later callers receive the same list object
            // until setScreenSaver replaces it.
            urlList = new ArrayList<>();
        }
        return urlList;
    }

    public int countScreenImageList() {
        // Does not create the list, so it returns 0 without side effects when nothing has been
        // set.
        if (urlList == null) {
            return 0;
        }
        return urlList.size();
    }

}
