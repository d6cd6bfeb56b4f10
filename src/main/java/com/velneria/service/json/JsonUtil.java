/*
 * Converts between Java objects and JSON text with two libraries: Jackson for writeObjectToJson
 * and readObjectFromJson, and fastjson for the methods ending in 2. The writers return a String
 * argument as it is and serialize anything else. They then replace every null text in the output
 * with an empty quoted string. The readers map a JSON string onto a given class. Every method
 * catches all exceptions and returns null on failure, so callers must check the result.
 */
package com.velneria.service.json;

import java.text.SimpleDateFormat;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public class JsonUtil
{
     /** * 回传成功消息格式*/
     public static final String RESULT_SUCCESS = "success";
     /** * 回传失败消息格式*/
     public static final String RESULT_FAIL = "fail";
     public final static String NETWORK_TIME="net_time";
     /**
      * Shared by both Jackson methods, which install it on a fresh mapper's serialization config
      * on every call.
      */
     private static final SimpleDateFormat format = new SimpleDateFormat(
             "yyyy-MM-dd HH:mm:ss");

     /**
      * 将对象转换为JSON数据
      * @param obj 需要转换的对象
      * @return 如果失败则返回null，否则返回拼装好的JSON字符串
      */
     public static String writeObjectToJson(Object obj)
     {
         // A new mapper is built on each call, so the date format set below applies only to this
         // conversion.
         ObjectMapper objectMapper = new ObjectMapper();
         SerializationConfig serializationConfig = objectMapper.getSerializationConfig();
         serializationConfig.setDateFormat(format);
         objectMapper.setSerializationConfig(serializationConfig);
         String returnValue = null;
         try
         {
             //如果是字符串则直接返回
             if (obj instanceof String) {

                 // A String is taken to be JSON already and is returned as it is, apart from the
                 // null replacement below.
                 returnValue = obj.toString();
             }
             else {

                 returnValue = objectMapper.writeValueAsString(obj);
             }
             // Replaces every occurrence of the text null, wherever it appears, with two quote
             // characters. For example, {"a":null} becomes {"a":""}, and a null obj, which Jackson
             // writes as null, comes back as "".
             returnValue = returnValue.replace("null", "\"\"");
         }
         catch (Exception ex) {
             ;
         }
         // Still null when serialization threw, because the exception is swallowed above.
         return returnValue;
     }

     /**
      * 将对象转换为JSON数据
      * @param obj 需要转换的对象
      * @return 如果失败则返回null，否则返回拼装好的JSON字符串
      */
     public static String writeObjectToJson2(Object obj)
     {

         String returnValue = null;
         try
         {
             //如果是字符串则直接返回
             if (obj instanceof String) {

                 returnValue = obj.toString();
             }
             else {

                 // fastjson produces the text here; the same null replacement and silent failure
                 // as in writeObjectToJson follow.
                 returnValue =com.alibaba.fastjson.JSON.toJSONString(obj);
             }
             returnValue = returnValue.replace("null", "\"\"");
         }
         catch (Exception ex) {
             ;
         }
         return returnValue;
     }

     /**
      * 将JSON转换为指定对象
      * @param <T>
      * @param json JSON数据
      * @param type 要转换的类型
      * @return 如果转换失败则返回null
      */
     public static <T> T readObjectFromJson(String json, Class<T> type)
     {
         ObjectMapper objectMapper = new ObjectMapper();
         SerializationConfig serializationConfig = objectMapper.getSerializationConfig();
         serializationConfig.setDateFormat(format);
         objectMapper.setSerializationConfig(serializationConfig);
         // Properties in the JSON that the target class lacks are skipped instead of failing the
         // whole read.
         objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
         T returnValue = null;
         try
         {
             // Any parse or mapping error goes to the catch and leaves returnValue null.
             returnValue = objectMapper.readValue(json, type);
         }
         catch (Exception ex) {
             ;
         }
         return returnValue;
     }

     /**
      * 将JSON转换为指定对象
      * @param <T>
      * @param json JSON数据
      * @param type 要转换的类型
      * @return 如果转换失败则返回null
      */
     public static <T> Object readObjectFromJson2(String json, Class<T> type)
     {

         T returnValue = null;
         try
         {
             // Same contract as readObjectFromJson but through fastjson; the declared return type
             // is Object, so callers must cast the result.
             returnValue =com.alibaba.fastjson.JSON.parseObject(json, type);
         }
         catch (Exception ex) {
             ;
         }
         return returnValue;
     }


}
