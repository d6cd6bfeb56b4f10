/*
 * Holds one lamp task as a command string, a time string and a colour, and turns them into a
 * display label. hasTask decides whether a task is set. getDisplayTiming and getMoreDisplayTiming
 * call it first and return an empty string when no task is set. Otherwise they read characters 2
 * and 3 of cmd to choose the on or off label. isTaskOn reads the same characters without that
 * check.
 */
package com.velneria.vo.asyncJson.lamp;

import com.velneria.vo.lamp.EALightColorInfo;

import java.io.Serializable;

public class JsonLampTaskRetInfo implements Serializable {
    private static final long serialVersionUID = 1L;
	/**
	 * 灯任务，cmd，时间
	 */
	private static final transient String DEFAULT_CMD = "000000";
	private static final transient String DEFAULT_TIME = "00:00:00";
	
	public String cmd;
	public String time;
	public EALightColorInfo color;
	
    public String getCmd() {
        return cmd;
    }
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public EALightColorInfo getColor() {
        return color;
    }
    public void setColor(EALightColorInfo color) {
        this.color = color;
    }
    
    
    
    /**
     * 
     * @return
     *      灯显示开关灯时间的逻辑
     *      一开则显示开启值，一闭则显示关闭值
     */
    public String getDisplayTiming(){
        String time = "";
        if(!hasTask()){
            return time;
        }
        // cmd must have at least four characters. For example, cmd "000100" yields "01" and the
        // on-time label; any other pair yields the off-time label.
        String cmd = this.cmd.substring(2,4);
        
        StringBuffer tb = new StringBuffer();
        
        if("01".equals(cmd)){
            tb.append("开启时间：");
        }else{
            tb.append("关闭时间：");
        }
        // Keeps only hours and minutes, so time "07:30:00" becomes "07:30"; time must therefore
        // have at least five characters.
        tb.append(this.time.substring(0, 5));
        time = tb.toString();
        return time;
    }
    
    /**
     * 
     * @return
     *      灯显示开关灯时间的逻辑
     *      一开则显示开启值，一闭则显示关闭值
     */
    public String getMoreDisplayTiming(){
        String time = "";
        if(!hasTask()){
            return time;
        }
        StringBuffer tb = new StringBuffer();
        // As in getDisplayTiming, characters 2 and 3 of cmd select the label.
        String cmd = this.cmd.substring(2, 4);
        if("01".equals(cmd)){
            tb.append("开启时间：");
        }else{
            tb.append("关闭时间：");
        }
        tb.append(this.time.substring(0, 5));
        time = tb.toString();
        return time;
    }    
    
    /**
     * 
     * @return
     *      灯任务判断，开启与关闭
     */
    public boolean isTaskOn(){
        // There is no hasTask guard here, so cmd must be non-null and at least four characters
        // long.
        String cmd = this.cmd.substring(2,4);
        return "01".equals(cmd);
    }
    
    /**
     * 
     * @return
     *      灯是否有任务
     */
    public boolean hasTask(){
        boolean has = true;
        // time is tested for null first, and cmd is read only when time is non-null. Either
        // default value marks the task as unset.
        if(null == time || time.equals("") || time.equals(DEFAULT_TIME) || cmd.equals(DEFAULT_CMD)){
            has = false;
        }
        return has;
    }
    
}
