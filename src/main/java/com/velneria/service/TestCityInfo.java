/*
 * One-off JUnit helper that converts a GB2312 JSON file of provinces and their cities into Java
 * source lines. It reads the file into one string and strips indentation. Jackson-style binding
 * maps the text onto the nested Info, WeatherInfo and CityInfo classes. Each city becomes a
 * CityInfoVO, then a tempList.add("insert ...") statement, and all statements are written one per
 * line to an output file.
 */
package com.velneria.service;

import com.velneria.service.json.JsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TestCityInfo {
	 @Test
	 public void test(){
		 // readTxt joins lines with no separator, so the JSON must not rely on line breaks.
		 String json = readTxt("C:\\Users\\demo\\Desktop\\城市代码.txt");
		 // Removes runs of 8 spaces, then 4: 12 spaces leave 4 after the first pass and none after
		 // the second, while 6 spaces leave 2.
		 json = json.replace("        ", "");
		 json = json.replace("    ", "");
		 json = json.replace("    ", "");
		 Info info = JsonUtil.readObjectFromJson(json,Info.class);
		 if(info!=null){
			 System.out.println(info.getCodes().size());
		 }
		 List<com.velneria.vo.info.CityInfoVO> citys = new ArrayList<com.velneria.vo.info.CityInfoVO>();
		 List<String> sqls = new ArrayList<String>();
		 List<WeatherInfo> codes = info.getCodes();
		 // Flattens every province's city list into one list and one statement per city, in file
		 // order.
		 for(WeatherInfo weatherInfo : codes){
			 List<CityInfo> cityInfoList = weatherInfo.getCity();
			 for(CityInfo city : cityInfoList){
				 com.velneria.vo.info.CityInfoVO cityVO = new com.velneria.vo.info.CityInfoVO();
				 cityVO.setCityName(city.getName());
				 cityVO.setCityCode(city.getCode());
				 citys.add(cityVO);
				 String sql = this.setContentValues(cityVO);
				 sqls.add(sql);
			 }
		 }
		 System.out.println(sqls.toString());
		 WriteStringToFile("C:\\Users\\demo\\Desktop\\sqls.txt",sqls);
	 }
	 
	 /**
	  * Writes one statement per line; a missing directory raises FileNotFoundException, which is
	  * ignored.
	  */
	 public void WriteStringToFile(String filePath,List<String> sqls){
	       try {
	           File file=new File(filePath);
	           PrintStream ps=new PrintStream(new FileOutputStream(file));
	           for(String sql:sqls){
	        	   ps.println(sql);
	           }

	       } catch (FileNotFoundException e) {

	       }
	    }
	 
	 /**
	  * Builds source text, not SQL to run: table "t", city "A" and code "1" give
	  * tempList.add("insert into t(cityName,cityCode) values('A','1')");.
	  */
	 private String setContentValues(com.velneria.vo.info.CityInfoVO entity){
			StringBuffer sb = new StringBuffer();
			sb.append("tempList.add(\"insert into " + entity.getTableName()  
						+ "(cityName,cityCode) values('" 
						+ entity.getCityName() + "','" 
						+ entity.getCityCode() + "')\");");
			
			return sb.toString();
		}
	 
	 /**
	  * On an IOException the text read so far is returned, which is empty if the file cannot be
	  * opened.
	  */
	 private String readTxt(String filePath){
		 String encoding="gb2312";
		 StringBuffer strBuffer = new StringBuffer();
		 try {
			 InputStream inputStream = new FileInputStream(filePath);
			 InputStreamReader inputReader = new InputStreamReader(inputStream,encoding);
			 BufferedReader bufferReader = new BufferedReader(inputReader);
			 String lineTxt = null;
			 while((lineTxt = bufferReader.readLine()) != null){  
				 strBuffer.append(lineTxt);
			 } 
			 inputStream.close();
			 inputReader.close();
			 bufferReader.close();
		 } catch (IOException e) {  
		 }  
		 return strBuffer.toString();
	 }
	 
	 /**
	  * Root of the JSON: an array named "codes" of provinces.
	  */
	 static class Info implements Serializable{
		 private List<WeatherInfo> codes;

		public List<WeatherInfo> getCodes() {
			return codes;
		}

		public void setCodes(List<WeatherInfo> codes) {
			this.codes = codes;
		}
	 }
	 
	 /**
	  * One province: its "city" list and a "pro" field.
	  */
	 static class WeatherInfo implements Serializable{
		 private static final long serialVersionUID = 1L;
		private List<CityInfo> city;
		 private String pro;

		public List<CityInfo> getCity() {
			return city;
		}

		public void setCity(List<CityInfo> city) {
			this.city = city;
		}

		public String getPro() {
			return pro;
		}

		public void setPro(String pro) {
			this.pro = pro;
		}
	 }
	 
	 /**
	  * One city with its "code" and "name".
	  */
	 static class CityInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		private String code;
		 private String name;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
	 }
}
