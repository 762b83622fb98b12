/*
 * Builds and reads the JSON carried by the app's QR codes. A code is either a NAME_CARD holding a
 * user id (CardBean) or an XPAD holding a device id, user type and screen size (XPADBean).
 * makeCard, makeXPad or decodeCard set the type and payload and return the same object for
 * chaining, and toString serializes it. The static verify methods only test a raw scanned string
 * for substrings.
 */
package com.lordemex.ui.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeEntity extends BaseEntity {
    /**
     * A constant tag written into every serialized code.
     */
    private String company_tag = "xxsmart";
    private String qrcode_type;
    private CardBean msg_card;
    private XPADBean msg_xpad;

    public  static boolean verify_xxsmart(String code){
        // Returns true when "xxsmart" appears nowhere in code; a null code throws
        // NullPointerException.
        return code.indexOf("xxsmart")==-1;
    }
    public  static boolean verify_user(String code){
        String qrcode_type = "NAME_CARD";
        return code.indexOf(qrcode_type)==-1;
    }

    public QrCodeEntity decodeCard(String json) {
        try {
            // The type is set before parsing, so a malformed string still leaves the entity marked
            // NAME_CARD with its earlier card, or with none.
            this.qrcode_type = "NAME_CARD";
            JSONObject object = new JSONObject(json);
            // Expects the shape toString writes, e.g. {"msg":{"user_id":"42"}}; only user_id is
            // read.
            JSONObject msg = object.getJSONObject("msg");
            this.msg_card = new CardBean(msg.getString("user_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public QrCodeEntity makeCard(CardBean user) {
        this.qrcode_type = "NAME_CARD";
        this.msg_card = user;
        return this;
    }

    public QrCodeEntity makeXPad(XPADBean xpad) {
        this.qrcode_type = "XPAD";
        this.msg_xpad = xpad;
        return this;
    }

    @Override
    public String toString() {
        // Example: makeXPad(new XPADBean("123", 1024, 600)) yields company_tag "xxsmart",
        // qrcode_type "XPAD" and msg {"imei":"123","user_type":3,"w":1024,"h":600}.
        JSONObject root = new JSONObject();
        try {
            root.put("company_tag",company_tag);
            root.put("qrcode_type",qrcode_type);
            JSONObject msg = new JSONObject();
            // If no make or decode call ran, qrcode_type is null: put drops the key and the switch
            // throws, which the catch absorbs, leaving only company_tag in the output.
            switch (qrcode_type) {
                case "NAME_CARD":
                    msg.put("user_id",msg_card.user_id);
                    break;
                case "XPAD":
                    msg.put("imei",msg_xpad.imei);
                    msg.put("user_type",msg_xpad.user_type);
                    msg.put("w",msg_xpad.w);
                    msg.put("h",msg_xpad.h);
                    break;
            }
            root.put("msg",msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return root.toString();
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
         * No constructor sets user_type, so it stays 3 unless the public field is assigned.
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
}
