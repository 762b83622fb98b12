/*
 * Builds and reads the JSON payload for a QR code that holds either a name card or a device (XPAD)
 * record. makeCard or makeXPad sets the type and the matching bean. toString writes company_tag,
 * qrcode_type and a msg object whose fields depend on the type. decodeCard reads back only
 * msg.user_id. The static checks look for marker substrings in raw text.
 */
package com.normevex.hotelpad.ui.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeEntity extends BaseEntity {

    private String company_tag = "xxsmart";
    private String qrcode_type;

    private CardBean msg_card;
    private XPADBean msg_xpad;

    public QrCodeEntity makeCard(CardBean card) {
        qrcode_type = "NAME_CARD";
        msg_card = card;
        return this;
    }

    /**
     * Parses a NAME_CARD payload. On any JSON error it prints the stack trace and returns with the
     * type set but msg_card unchanged, which is null on a fresh instance.
     */
    public QrCodeEntity decodeCard(String json) {
        try {
            qrcode_type = "NAME_CARD";
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonMsg = jsonObject.getJSONObject("msg");
            String user_id = jsonMsg.getString("user_id");
            msg_card = new CardBean(user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public QrCodeEntity makeXPad(XPADBean xpad) {
        qrcode_type = "XPAD";
        msg_xpad = xpad;
        return this;
    }

    @Override
    public String toString() {
        JSONObject jso = new JSONObject();
        try {
            jso.put("company_tag", company_tag);
            jso.put("qrcode_type", qrcode_type);
            JSONObject msg = new JSONObject();
            // On a fresh instance no make method has run, so the type is null and switching on it
            // throws. The catch swallows that, and the returned JSON then holds no msg.
            switch (qrcode_type) {
                case "NAME_CARD":
                    msg.put("user_id", msg_card.user_id);
                    break;
                case "XPAD":
                    msg.put("imei", msg_xpad.imei);
                    msg.put("user_type", msg_xpad.user_type);
                    msg.put("w", msg_xpad.w);
                    msg.put("h", msg_xpad.h);
                    break;
                default:
                    break;
            }

            jso.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jso.toString();
    }

    public static class CardBean {
        public String user_id;

        public CardBean(String user_id) {
            this.user_id = user_id;
        }
    }

    public static class XPADBean {
        public String imei;
        /**
         * user_type is always 3 because no constructor sets it, while the 1280 and 800
         * initializers are always replaced by the constructor's w and h.
         */
        public int user_type = 3;
        public int w = 1280;
        public int h = 800;

        public XPADBean(String imei, int w, int h) {
            this.imei = imei;
            this.w = w;
            this.h = h;
        }
    }

    /**
     * Returns true when text does not contain "xxsmart": "abc" gives true and "xxsmart-1" gives
     * false. A null text throws NullPointerException.
     */
    public static boolean verify_xxsmart(String text) {
        return text.indexOf("xxsmart") == -1;
    }

    /**
     * Same inverted test for "NAME_CARD": true means the marker is absent.
     */
    public static boolean verify_user(String text) {
        return text.indexOf("NAME_CARD") == -1;
    }
}
