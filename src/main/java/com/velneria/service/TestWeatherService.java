/*
 * Sample subclass that calls a GetWeather SOAP method with a city and country and returns the
 * GetWeatherResult property as text.
 */
package com.velneria.service;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class TestWeatherService extends AbstractInvokeWebService {
	/**
     * 定义调用的方法名
     */
    private static final String methodName = "GetWeather";
    /**
     * 调用方法的返回值名
     */
    private static final String methodResultName = "GetWeatherResult";
    /**
     * 调用WebService的参数名
     */
    private final String Key_City = "CityName";
    private final String Key_Country = "CountryName";
    private Map<String,Object> params ;
    
    /**
     * The SOAP action is derived as nameSpace + "/GetWeather"; the parameters are sent in the
     * order CityName, CountryName.
     */
    public TestWeatherService(String nameSpace,String url,String city, String country) {
        super(nameSpace, url, methodName);
        params = new LinkedHashMap<String, Object>();
        params.put(Key_City, city);
        params.put(Key_Country, country);
    }

	/**
	 * Returns null when any setting is missing; SOAP faults and transport errors propagate to the
	 * caller.
	 */
	@Override
	public Object parseResult() throws IOException, XmlPullParserException {
		SoapObject pSoapObject = super.getSoapObject(params);
        return pSoapObject == null ? null : pSoapObject.getProperty(methodResultName).toString();
	}
}
