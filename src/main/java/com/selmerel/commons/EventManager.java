/*
 * Posts an event type and an optional key/value map to an Android Handler, either immediately or
 * after a delay. The map is copied into a Bundle on the Message, with each value stored according
 * to its class. With no map, an empty message carrying only the type is sent.
 */
package com.selmerel.commons;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class EventManager implements ConstantInterface
{

    @SuppressWarnings("unchecked")
    public static void sendMsgToHandle(Handler handler, int iType,
            Map<String, Object> info){
		  
		//如果handler为空直接返回
		if (handler == null) {
			  return;
		}
		if(info == null){
			handler.sendEmptyMessage(iType);
		}else{
			Message threadMsg = new Message();		     		     
		    threadMsg.what = iType;
		    Bundle threadbundle = new Bundle();
		    threadbundle.clear();
		    if (info != null) {    
			    Iterator<?> iterator = info.keySet().iterator();
			    while (iterator.hasNext()) {
				    // Keys are cast to String, because Bundle keys are strings.
				    String key = (String) iterator.next();
				    Object value = info.get(key);
				    // The checks run in this order because Integer is also Serializable. Testing
				    // Serializable first would store integers as serializables rather than
				    // strings.
				    if (String.class.isInstance(value)) {
				    	threadbundle.putString(key.toString(),
				    			(String)value);
				    } else if (Boolean.class.isInstance(value)) {
				    	threadbundle.putBoolean(key.toString(),
				    			(Boolean) value);
				    } else if (Integer.class.isInstance(value)) {
				    	// Integers are stored as strings, so a receiver reads 5 with getString and
				    	// gets "5", not an int.
				    	threadbundle.putString(key.toString(),
				    			value.toString());
				    } else if (Serializable.class.isInstance(value)) {
				    	threadbundle.putSerializable (key.toString(),
				    			(Serializable)value);
				    } else {
				    	// Any other value is stored as its toString text.
				    	threadbundle.putString(key.toString(),
				    			value.toString());
				    }
			    }
		    }
		    threadMsg.setData(threadbundle);
		    handler.sendMessage(threadMsg);   
		}
    }
    /**
     * 延迟发送
     * @param handler
     * @param iType
     * @param info
     * @param delayMillis 单位毫秒
     */
    public static void sendMsgToHandleDelay(Handler handler, int iType,
        Map<String, Object> info,int delayMillis){		  
	   // Uses the same conversion as sendMsgToHandle, but the message is delivered delayMillis
	   // milliseconds from now. Here the handler must not be null.
	   if(info == null){
		   handler.sendEmptyMessageDelayed(iType, delayMillis);  
	   }else{
		   Message threadMsg = new Message();		     		     
		   threadMsg.what = iType;
	       Bundle threadbundle = new Bundle();
		   threadbundle.clear();
		   if (info != null) {    
			   Iterator<?> iterator = info.keySet().iterator();
			   while (iterator.hasNext()) {
			       String key = (String) iterator.next();
				   Object value = info.get(key);
				   if (String.class.isInstance(value)) {
					  threadbundle.putString(key.toString(),
					      (String)value);
				   } else if (Boolean.class.isInstance(value)) {
				      threadbundle.putBoolean(key.toString(),
					     (Boolean) value);
				   } else if (Integer.class.isInstance(value)) {
				      // As above, integers are sent as their string form.
				      threadbundle.putString(key.toString(),
						  value.toString());
				   } else if (Serializable.class.isInstance(value)) {
				      threadbundle.putSerializable (key.toString(),
					     (Serializable)value);
				   } else {
				      threadbundle.putString(key.toString(),
						  value.toString());
				   }
			   }
		   }
	       threadMsg.setData(threadbundle);
		   // The delay counts from this call, through the handler's sendMessageDelayed.
		   handler.sendMessageDelayed(threadMsg,delayMillis);   
	  }
}

}
