/*
 * Holds one log line as a time and a message, and splits the message on underscores to derive an
 * operation text and a colour part.
 */
package com.velneria.vo.asyncJson.logs;

import java.io.Serializable;

public class PersonalLogInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private String time;
    private String msg;

    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    public String getOperate(){
        String operate = msg;
        // msg must be non-null. If it has exactly three parts, "a_b_c" becomes "a c"; otherwise
        // every underscore becomes a space, so "a_b" gives "a b".
        if(msg.split("_").length == 3){
            operate = msg.split("_")[0] + " " + msg.split("_")[2];
        }
        operate = operate.replace("_", " ");
        return operate;
    }
    
    public String getColor(){
        String[] strs = msg.split("_");
        String colorJson = null;
        if(strs.length == 3){
            // Only a three-part message has a colour part: "a_b\\c_d" yields "bc", and any other
            // count yields null.
            colorJson = strs[1].replace("\\", "");
        }
        return colorJson;
    }
    
}
