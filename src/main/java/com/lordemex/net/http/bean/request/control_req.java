/*
 * Control command body with function, function value and preset value strings; as a base_res
 * subclass, Gson also writes its inherited code field.
 */
package com.lordemex.net.http.bean.request;

import com.lordemex.net.http.bean.result.base_res;

public class control_req extends base_res {
    public String funtion;
    public String funtionValue;
    public String presetValue;

    public control_req(String function, String funtionValue, String presetValue) {
        this.funtion = function;
        this.funtionValue = funtionValue;
        this.presetValue = presetValue;
    }
}
