/*
 * Calls a SOAP web service through the inherited CommonService and turns the reply into a
 * ReturnObj. The constructor picks the endpoint from the method name. parseResult sends the
 * request, decrypts the "out" property and passes the JSON to ReturnObjUtil.
 */
package com.selmerel.commons;

import android.util.Log;

import com.velneria.service.CommonService;
import com.velneria.service.Encryption;
import com.velneria.vo.json.service.ReturnObj;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class EACommonService extends CommonService
{

	public EACommonService(String methodName, String param)
	{
		// The endpoint is initUrl joined by the file separator to the interface path that
		// WebServiceDescription.method2InterfaceMap maps this method name to.
		super(initUrl + File.separator + WebServiceDescription.method2InterfaceMap.get(methodName), methodName, param);
	}
	@Override
	public ReturnObj parseResult() throws IOException, XmlPullParserException
	{
        ReturnObj ret = new ReturnObj();
        ret.setSucc(true);
        ret.setExtraValue(new Date());
        String tip = ResourcesUtil.getServerErrorTip();
        try
        {
        	Log.i("tag", "server start:"+System.currentTimeMillis());
        	SoapObject so = super.getSoapObject(params);
        	Log.i("tag", "server end:"+System.currentTimeMillis());
            if(so == null)
            {
            	 ret.setSucc(false);
                 ret.setMsg(tip);
                 ret.setFlag(1);
                 return ret;
            }
            String result = so.getProperty("out").toString();
            result = Encryption.desencrypt(result);
            Log.i("serverjson", "json receive:" + result);
            ret = ReturnObjUtil.filterServiceReturnResult(result);
            // Replaces the local timestamp with the server's net_time attribute on the parsed
            // result.
            ret.setExtraValue(so.getAttribute("net_time"));
        }
        catch (IOException pe1)
        {
        	ret.setSucc(false);
        	ret.setMsg(tip);
        	ret.setFlag(1);
        }
        catch (XmlPullParserException pe1)
        {
        	ret.setSucc(false);
        	ret.setMsg(tip);
        	ret.setFlag(1);
        }
        catch (Exception e)
        {
        	// Other exceptions mark failure with the tip but leave the flag unchanged, unlike the
        	// network and XML cases, which set it to 1.
        	ret.setSucc(false);
        	ret.setMsg(tip);
        }
        return ret;
	}
}
