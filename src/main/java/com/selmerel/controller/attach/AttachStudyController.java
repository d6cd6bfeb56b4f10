/*
 * Runs a study exchange with a box and reports the outcome to a Handler. startStudy builds a
 * request acy stamped with a fresh timestamp and starts a StudyThread. The thread sends the
 * request over HTTP or socket, then polls the box: first for a mapping confirmation, then for the
 * study result. In its finally block it sends a cancel acy, and it then posts the result code and
 * the final acy to the handler. The matching helpers identify this request's replies by the
 * timestamp, and stopStudy sets a flag that the thread checks between polls.
 */
package com.selmerel.controller.attach;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selmerel.commons.ConstantInterface;
import com.selmerel.utils.CommunicationsDevice;
import com.selmerel.utils.Util;
import com.velneria.vo.asyncJson.attach.remote.EaBoxInfo;
import com.velneria.vo.asyncJson.attach.remote.JsonAcyCommonInfo;
import com.velneria.vo.asyncJson.attach.remote.JsonAcyInterface;
import com.velneria.vo.asyncJson.attach.remote.controller.EAControllerBoxInfo;
import com.velneria.vo.asyncJson.attach.remote.controller.EASocketControllerBoxInfo;
import com.velneria.vo.asyncJson.attach.remote.study.JsonStudyAcyRequestInfo;
import com.velneria.vo.asyncJson.attach.remote.study.JsonStudyCompleteAcyRequestInfo;
import com.velneria.vo.enums.EAAcyType;

/**
 * Runs the study (learning) exchange with a box on a background thread and
 * reports the outcome to the given handler.
 */
public class AttachStudyController
{
    /**
     * Holds the thread from the most recent startStudy call, and stopStudy acts only on that one.
     */
    private StudyThread studyThread;
    /**
     * Caps result polling: waittime starts at 0 and grows by REQUESTSPACE after each poll, so
     * polls run at waittime 0, 500 … 29500, which is at most 60 polls.
     */
    private static final int REQUESTTIME = 30000;
    private static final int REQUESTSPACE = 500;
    
    /**
     * Caps the mapping wait: each failed poll adds 200, and the loop breaks once waittime reaches
     * 1000, so there are at most 5 polls, about one second.
     */
    private static final int WAITTIME = 1000;
    private static final int WAITSPACE = 200; 
    
	private Handler mHandler;

    /**
     * The handler receives the result Message, which is posted only if the handler has a Looper.
     */
    public AttachStudyController(Handler orighandler) {
        mHandler = orighandler;
    }
    
    /**
     * The timestamp t_stmp is passed both in the acy and to the thread, and every reply is matched
     * against it.
     */
    public void startStudy(String ip, String mac, String phoneEns,boolean isSocket) {
        JsonStudyAcyRequestInfo acy = new JsonStudyAcyRequestInfo();
        String d_cmd = EAAcyType.DCmd.SEND;
        String study = EAAcyType.Study.REQUEST;
        String t_stmp = Util.getTimeStemp();
        acy.setD_cmd(d_cmd);
        acy.setStudy(study);
        acy.setT_stmp(t_stmp);
        
        studyThread = new StudyThread(ip, mac, phoneEns, t_stmp,isSocket,acy);
        studyThread.start();
    }
    
    /**
     * Blocks the caller until the thread finishes its current poll, sends the cancel and posts its
     * result. An interrupt ends the wait without any other effect.
     */
    public void stopStudy() {
        if(studyThread != null) {
            studyThread.stopMe();
            try
            {
                studyThread.join();
            }
            catch (InterruptedException e)
            {
            }
        }
    }
    
    /**
     * True only when the box answers MAPPINGSUCC carrying this request's timestamp, meaning the
     * box accepted this request.
     */
    private boolean isMappingSucc(EAControllerBoxInfo boxInfo, String timeTemp) {
        boolean isSucc = false;
        String d_cmd = boxInfo.getAcy().getD_cmd();
        String t_stmp = boxInfo.getAcy().getT_stmp();
        if(EAAcyType.DCmd.MAPPINGSUCC.equals(d_cmd) && timeTemp.equals(t_stmp)) {
            isSucc = true;
        }
        return isSucc;
    }
    /**
     * Socket replies carry a list of acy entries, and only the first is checked.
     */
    private boolean isMappingSucc(EASocketControllerBoxInfo boxInfo, String timeTemp) {
        boolean isSucc = false;
        String d_cmd = boxInfo.getAcy().get(0).getD_cmd();
        String t_stmp = boxInfo.getAcy().get(0).getT_stmp();
        if(EAAcyType.DCmd.MAPPINGSUCC.equals(d_cmd) && timeTemp.equals(t_stmp)) {
            isSucc = true;
        }
        return isSucc;
    }
    
    /**
     * True when the box reports STUDYING under a different timestamp, meaning another request's
     * study is in progress. This ends the mapping wait at once.
     */
    private boolean isStudying(EAControllerBoxInfo boxInfo, String timeTemp) {
        boolean isSucc = false;
        String study = boxInfo.getAcy().getStudy();
        String t_stmp = boxInfo.getAcy().getT_stmp();
        if(EAAcyType.Study.STUDYING.equals(study) && !timeTemp.equals(t_stmp)) {
            isSucc = true;
        }
        return isSucc;
    }
    private boolean isStudying(EASocketControllerBoxInfo boxInfo, String timeTemp) {
        boolean isSucc = false;
        String study = boxInfo.getAcy().get(0).getStudy();
        String t_stmp = boxInfo.getAcy().get(0).getT_stmp();
        if(EAAcyType.Study.STUDYING.equals(study) && !timeTemp.equals(t_stmp)) {
            isSucc = true;
        }
        return isSucc;
    }
    
    /**
     * The study is ended only by a RECEIVE reply with this request's timestamp. SUCC sets both
     * flags and FAIL sets only isEnd; any other study value sets neither flag, so polling goes on.
     */
    private StudyReturnObj isStudyEnd(EAControllerBoxInfo boxInfo, String timeTemp) {
        StudyReturnObj retObj = new StudyReturnObj();
        boolean isSucc = false;
        boolean isEnd = false;
        JsonAcyCommonInfo commonInfo = boxInfo.getAcy();
        String d_cmd = commonInfo.getD_cmd();
        String study = commonInfo.getStudy();
        String t_stmp = commonInfo.getT_stmp();
        if(EAAcyType.DCmd.RECEIVE.equals(d_cmd) && timeTemp.equals(t_stmp)) {
            if(EAAcyType.Study.SUCC.equals(study)) {
                isSucc = true;
                isEnd = true;
            } else if(EAAcyType.Study.FAIL.equals(study)) {
                isEnd = true;
            }
        }
        retObj.setEnd(isEnd);
        retObj.setSucc(isSucc);
        return retObj;
    }
    private StudyReturnObj isSocketStudyEnd(EASocketControllerBoxInfo boxInfo, String timeTemp) {
        StudyReturnObj retObj = new StudyReturnObj();
        boolean isSucc = false;
        boolean isEnd = false;
        JsonAcyCommonInfo commonInfo = boxInfo.getAcy().get(0);
        String d_cmd = commonInfo.getD_cmd();
        String study = commonInfo.getStudy();
        String t_stmp = commonInfo.getT_stmp();
        if(EAAcyType.DCmd.RECEIVE.equals(d_cmd) && timeTemp.equals(t_stmp)) {
            if(EAAcyType.Study.SUCC.equals(study)) {
                isSucc = true;
                isEnd = true;
            } else if(EAAcyType.Study.FAIL.equals(study)) {
                isEnd = true;
            }
        }
        retObj.setEnd(isEnd);
        retObj.setSucc(isSucc);
        return retObj;
    }
    /**
     * Carries the two flags from isStudyEnd and isSocketStudyEnd back to the polling loop.
     */
    private class StudyReturnObj{
        private boolean isSucc;
        private boolean isEnd;
        public boolean isSucc()
        {
            return isSucc;
        }
        public void setSucc(boolean isSucc)
        {
            this.isSucc = isSucc;
        }
        public boolean isEnd()
        {
            return isEnd;
        }
        public void setEnd(boolean isEnd)
        {
            this.isEnd = isEnd;
        }
    }
    
    
    /**
     * The result code is written into the inherited field what, and it is read after the
     * try/finally to build the Message.
     */
    public class StudyThread extends BaseInfreadOpThread {
        private boolean isStop;
        boolean mIsSocket;
        
        public StudyThread(String ip, String mac, String phoneEns,
                String timeStemp,boolean isSocket, JsonAcyInterface commAcy)
        {
            super(ip, mac, phoneEns, timeStemp, commAcy);
            mIsSocket = isSocket;
        }
        
        /**
         * Takes effect only where run checks isStop: after a failed mapping poll and after each
         * result-poll sleep.
         */
        public void stopMe() {
            isStop = true;
        }
        
        
        @Override
        public void run()
        {
            // Stays null unless the box reports an end, so the handler may receive a null "msg"
            // entry.
            JsonAcyCommonInfo retBoxInfo = null;
            // CONTROLLER_STUDY_FAIL: failed (also the result on timeout)
            what = ConstantInterface.CONTROLLER_STUDY_FAIL;
            // These fixed envelope values are kept in one EaBoxInfo that is reused for the first
            // send, every poll and the final cancel.
            String cmd = "4";
            String os = "1";
            String lk = "";
            String oc = "1";
            
            EaBoxInfo boxInfo4Rquest = new EaBoxInfo();
            boxInfo4Rquest.setCmd(cmd);
            boxInfo4Rquest.setOs(os);
            boxInfo4Rquest.setDid(mac);
            boxInfo4Rquest.setSid(phoneEns);
            boxInfo4Rquest.setLk(lk);
            boxInfo4Rquest.setO_c(oc);
            boxInfo4Rquest.setAcy(commAcy);
            boxInfo4Rquest.setAp_ac("1");
            CommunicationsDevice service = new CommunicationsDevice();
            EAControllerBoxInfo boxInfo = null;
            EASocketControllerBoxInfo socketBoxInfo = null;
            try 
            {
                if (!mIsSocket) {
                    boxInfo = service.sendPluginData(ip, boxInfo4Rquest);
                } else {
                    // The service setting applies to every later socket send on this
                    // CommunicationsDevice.
                    service.setHttpHead(service.PostSocketTail);
                    socketBoxInfo = service.sendSocketPluginData(ip, boxInfo4Rquest);
                }
                boolean isStudying = false;
                // Later polls send the envelope without an acy, so they read the box's state
                // instead of repeating the request.
                boxInfo4Rquest.setAcy(null);
                boolean isSucc = false;
                int waittime = 0;
                // Wait for the box to confirm the mapping; give up at once if another request is studying
                while (true) {
                    Thread.sleep(WAITSPACE);
                    if (mIsSocket) {
                        socketBoxInfo = service.sendSocketPluginData(ip, boxInfo4Rquest);
                    } else {
                        boxInfo = service.sendPluginData(ip, boxInfo4Rquest);
                    }
                    if (mIsSocket) {
                        isStudying = AttachStudyController.this
                                .isStudying(socketBoxInfo, timeStemp);
                    } else {
                        isStudying = AttachStudyController.this.isStudying(boxInfo,
                                timeStemp);
                    }
                    // A STUDYING reply skips the mapping check and reaches the final break with
                    // isSucc false, which leads to CONTROLLER_STUDY_STUDYING unless the caller
                    // stopped.
                    if (!isStudying) {
                        if (mIsSocket) {
                            isSucc = AttachStudyController.this
                                    .isMappingSucc(socketBoxInfo, timeStemp);
                        } else {
                            isSucc = AttachStudyController.this.isMappingSucc(boxInfo,
                                    timeStemp);
                        }
                        if (!isSucc) {
                            waittime += WAITSPACE;
                            // A stop seen here is reported as CONTROLLER_STUDY_CANCEL before the
                            // time limit is checked.
                            if (isStop) {
                                // CONTROLLER_STUDY_CANCEL: stopped by the caller
                                what = ConstantInterface.CONTROLLER_STUDY_CANCEL;
                                break;
                            } else {
                                if (waittime >= WAITTIME) {
                                    break;
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                    // Reached on a foreign STUDYING reply or on mapping success. Both leave the
                    // loop.
                    break;
                }
                waittime = 0;
                boolean isEnd = false;
                // Result polling is entered only after this request's mapping was confirmed.
                if (isSucc) {
                    // Poll until the box reports the study result, the caller stops, or the time runs out
                    while (true) {
                        // The limit is tested before the send, so the loop never polls after
                        // waittime reaches REQUESTTIME.
                        if (waittime >= REQUESTTIME) {
                            break;
                        } else {
                            StudyReturnObj ret;
                            if (mIsSocket) {
                                socketBoxInfo = service.sendSocketPluginData(ip, boxInfo4Rquest);
                                ret = AttachStudyController.this.isSocketStudyEnd(
                                        socketBoxInfo, timeStemp);
                            }else {
                                boxInfo = service.sendPluginData(ip, boxInfo4Rquest);
                                ret = AttachStudyController.this.isStudyEnd(boxInfo,
                                        timeStemp);
                            }
                            
                            // Both SUCC and FAIL keep the reply's acy so that the handler can
                            // inspect it.
                            isEnd = ret.isEnd();
                            if(isEnd) {
                                if(ret.isSucc()) {
                                    // CONTROLLER_STUDY_SUCC: succeeded
                                    what = ConstantInterface.CONTROLLER_STUDY_SUCC;
                                    if (mIsSocket) {
                                        retBoxInfo = socketBoxInfo.getAcy().get(0);
                                    } else {
                                        retBoxInfo = boxInfo.getAcy();
                                    }
                                } else {
                                    what = ConstantInterface.CONTROLLER_STUDY_FAIL;
                                    if (mIsSocket) {
                                        retBoxInfo = socketBoxInfo.getAcy().get(0);
                                    } else {
                                        retBoxInfo = boxInfo.getAcy();
                                    }
                                }
                                break;
                            }
                            // The stop flag is checked only after the sleep, so a stop can take up
                            // to one poll plus 500 ms to act.
                            waittime += REQUESTSPACE;
                            Thread.sleep(REQUESTSPACE);
                            if(isStop) {
                                what = ConstantInterface.CONTROLLER_STUDY_CANCEL;
                                break;
                            }
                        }
                    }
                } else {
                    // Without this check a stop during the mapping wait would be overwritten with
                    // CONTROLLER_STUDY_STUDYING.
                    if(!isStop) {
                        // CONTROLLER_STUDY_STUDYING: study did not start
                        what = ConstantInterface.CONTROLLER_STUDY_STUDYING;
                    }
                }
            }
            catch(Exception e){
            } finally{
                // Runs after success, failure, cancel, timeout or an exception, telling the box to
                // cancel the study under this request's timestamp with Ap_ac "2". Errors from this
                // send are ignored.
                JsonStudyCompleteAcyRequestInfo acy4Cancel = new JsonStudyCompleteAcyRequestInfo();
                acy4Cancel.setD_cmd(EAAcyType.DCmd.SEND);
                acy4Cancel.setStudy(EAAcyType.Study.CANCEL);
                acy4Cancel.setT_stmp(timeStemp);
                boxInfo4Rquest.setAcy(acy4Cancel);
                boxInfo4Rquest.setAp_ac("2");
                try {
                    // This send uses sendPluginData in both modes.
                    service.sendPluginData(ip,boxInfo4Rquest);
                } catch (Exception e1) {
                }
            }
            // An exception caught in the try leaves what at its last value, for example
            // CONTROLLER_STUDY_FAIL if the first send throws.
            Bundle data = new Bundle();
            Message msg = mHandler.obtainMessage();
            data.putSerializable("msg",retBoxInfo);
            msg.setData(data);
            msg.what = what;
            // No message is sent when the handler has no Looper.
            if (mHandler.getLooper() != null) {
                mHandler.sendMessage(msg);
            }
        }
    }
}
