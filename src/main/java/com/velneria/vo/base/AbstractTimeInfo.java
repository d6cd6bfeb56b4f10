/*
 * Base for timed tasks that carry a run code, a task type and an enabled flag, with string codes
 * for task kinds and on/off states.
 */
package com.velneria.vo.base;

public abstract class AbstractTimeInfo extends AbstractInfoVO {
   
    /**
     * 闹铃类型
     */
    public static final String TYPE_ALARM = "01";
    /**
     * 延时器类型
     */
    public static final String TYPE_DELAY = "02";

    public static final String ON = "01";
    public static final String OFF = "02";

    protected String runCode;
    protected String taskType;
    /**
     * Public, so code can write it directly as well as through setEnable.
     */
    public boolean mEnable;

    public String getRunCode() {
        return runCode;
    }

    public void setRunCode(String runCode) {
        this.runCode = runCode;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
    
    public boolean isEnable() {
		return mEnable;
	}
	
	public void setEnable(boolean enable) {
		mEnable = enable;
	}

	/**
	 * Yields "01" when enabled and "02" otherwise; these literals match ON and OFF.
	 */
	public String getIsOnCode(){
    	String code = "02";
    	if(isEnable()){
    		code = "01";
    	}
    	return code;
    }

}
