/*
 * Validates form input for registration, login, phone binding and device setup. Each method checks
 * fields in a fixed order, shows a toast through the given BaseActivity for the first failure
 * only, and reports the result as a boolean or an int code. Registration checks the email with
 * isEmail and the phone with RegularValidUtil.isMobileNO.
 */
package com.selmerel.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.RegularValidUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.user.UserRegisterVO;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 类描述：
 * 类功能说明亲网关中所有操作的验证工具类。
 */
public class Verification
{
	/**
	 * @param  user  用户传过来的对象
	 * @param  activity 某个activity对象,主要为了使用父类的Toast方法，用于规范Toast弹出相关的操作
	 * @return int 返回某个值，验证不通过，进而能说明错误的类型
	 */
	public static int  registerVerif(UserRegisterVO   user,BaseActivity  activity){
		
		// 1 stays for failures without their own code, such as an empty field, a short password or
		// unticked terms; 2 means a bad email, 3 a bad phone, 4 a password mismatch and 0 a pass.
		int flag=1;//默认为1
		String usermail=user.getUsermail();
		String mobilenumber=user.getMobilenumber();
		String pw=user.getPw();
		String confirmpasswrod=user.getConfirmpasswrod();
		String realname=user.getRealname();
		boolean tag=user.isTag();
		if(TextUtils.isEmpty(usermail)){
			activity.showToastMessage(R.string.check_username, Toast.LENGTH_SHORT);			
		}else if(TextUtils.isEmpty(pw)){
			activity.showToastMessage(R.string.check_password, Toast.LENGTH_SHORT);
		}else if(pw.length()<6){
			activity.showToastMessage(R.string.check_password_length, Toast.LENGTH_SHORT);
		}else if(TextUtils.isEmpty(confirmpasswrod)){
			activity.showToastMessage(R.string.check_configpw, Toast.LENGTH_SHORT);
		}else if(TextUtils.isEmpty(mobilenumber)){
			activity.showToastMessage(R.string.check_phonenumber, Toast.LENGTH_SHORT);
		}else if(TextUtils.isEmpty(realname.trim())|| realname.trim().length()<2){
			activity.showToastMessage(R.string.register_dialog_namelength, Toast.LENGTH_SHORT);
		}else if(!tag){//用户须知没打勾
			activity.showToastMessage(R.string.check_tag, Toast.LENGTH_SHORT);
		}else if (!pw.trim().equals(confirmpasswrod.trim())){//密码与确认密码不一致
			activity.showToastMessage(R.string.configpassword, Toast.LENGTH_SHORT);
			flag=4;
		}else{
			// Format checks run only after every field is present, so an empty field returns 1
			// before the email or phone is tested.
			boolean isMail=isEmail(usermail);
			boolean isPhoneNumber=RegularValidUtil.isMobileNO(mobilenumber);
			if(!isMail){//当邮箱不合法
			    activity.showToastMessage(R.string.right_email, Toast.LENGTH_SHORT);
			    flag=2;
			}else if(!isPhoneNumber){//当手机号不合法
			    activity.showToastMessage(R.string.right_phone, Toast.LENGTH_SHORT);
			    flag=3;
			}else if(pw.length()<6){
				 activity.showToastMessage(R.string.register_dialog_pwlength, Toast.LENGTH_SHORT);
			}else if(realname.length()<2){
				 activity.showToastMessage(R.string.register_dialog_namelength, Toast.LENGTH_SHORT);
			}else{
			    flag=0;
			}
		}
		return flag;
	}

	/**
	 * @param  user  用户传过来的对象
	 * @param  activity 某个activity对象,主要为了使用父类的Toast方法，用于规范Toast弹出相关的操作
	 * @return boolean  当验证都通过就返回true,有一个不通过就立即停止验证，并返回false
	 */
	public static boolean loginVerif(UserRegisterVO   user,BaseActivity  activity){
		// Returns true only when the username and password are non-empty and the password has at
		// least six characters; the username format is not checked.
		boolean flag=false;
		  String user_name=user.getUsermail();
		  String user_pw=user.getPw();
		  if(TextUtils.isEmpty(user_name)){
			  activity.showToastMessage(R.string.input_username, Toast.LENGTH_SHORT);  
		  }else if (TextUtils.isEmpty(user_pw)) {
			  activity.showToastMessage(R.string.input_password, Toast.LENGTH_SHORT);  
		  }else if(  user_pw.length() < 6 ) {
			  activity.showToastMessage(R.string.check_password_length, Toast.LENGTH_SHORT);     
		  }else {
			  flag=true;
		}
		return flag;
	}
	
	
	/**
	 * @param  user  存放手机号和密码
	 * @param  activity 某个activity对象,主要为了使用父类的Toast方法，用于规范Toast弹出相关的操作
	 * @return int  验证通过返回0；手机号有误返回1，密码有误返回2
	 * 
	 */
	public static int    abtainBindVerCodeVerif(UserRegisterVO   user,BaseActivity  activity){
		int flag=0;
		String phoneNumber=user.getMobilenumber();
		String user_pw=user.getPw();
		
		// The phone is checked first, so a bad phone with an empty password still returns 1; 0
		// means no branch set a code.
		if(TextUtils.isEmpty(phoneNumber)){
			activity.showToastMessage(R.string.check_phonenumber, Toast.LENGTH_SHORT);  //请输入手机号
			flag=1;
			 
		}else if(!RegularValidUtil.isMobileNO(phoneNumber)){
			activity.showToastMessage(R.string.right_phone, Toast.LENGTH_SHORT);
			flag=1;
		}else if (TextUtils.isEmpty(user_pw)) {
			 activity.showToastMessage(R.string.input_password, Toast.LENGTH_SHORT); //密码为空
			 flag=2;
		}else if(  user_pw.length() < 6 ) {
			 activity.showToastMessage(R.string.check_password_length, Toast.LENGTH_SHORT); //密码不能少于6位     
			 flag=2;
		}
		return flag;
	}
	
	
	/**
	 * @param  user  用户传过来的对象
	 * @param  activity 某个activity对象,主要为了使用父类的Toast方法，用于规范Toast弹出相关的操作
	 * @return int  验证通过返回0；手机号有误返回1，验证码有误返回2
	 * 
	 */
	public static int  bindVerif(UserRegisterVO   user,BaseActivity  activity){
		
		int flag=0;//默认为0
		String phoneNumber=user.getMobilenumber();
		String verCode=user.getVerCode();
		
		// A valid phone with code "12345" returns 2, while an invalid phone returns 1 before the
		// code is looked at.
		if(TextUtils.isEmpty(phoneNumber)){
			activity.showToastMessage(R.string.check_phonenumber, Toast.LENGTH_SHORT);  //请输入手机号
			flag=1;
			 
		}else if(!RegularValidUtil.isMobileNO(phoneNumber)){
			activity.showToastMessage(R.string.right_phone, Toast.LENGTH_SHORT);
			flag=1;
		}else if (TextUtils.isEmpty(verCode)) {
			 activity.showToastMessage(R.string.person_phone_security_code_input_check, Toast.LENGTH_SHORT); //验证码为空
			 flag=2;
		}else if(  verCode.length() != 6 ) {
			 activity.showToastMessage(R.string.person_phone_security_code_input_right, Toast.LENGTH_SHORT); //验证码须为6位     
			 flag=2;
		}
		return flag;
	}
	
	//设备信息配置
	public static boolean DeviceConfigVerif(DeviceInfoVO  deviceInfo,BaseActivity  activity)
	{
	    boolean   flag=false;  
	    String    name=deviceInfo.getDeviceTitle();//名字
		String    remark=deviceInfo.getDeviceRemark();//备注
		String    type = deviceInfo.getDeviceType();//电器类型
		// Name, remark and type must each be 2 to 30 characters long. The remark has no empty
		// check, so an empty remark fails its length test and shows the remark message.
		if(TextUtils.isEmpty(name))
		{
			activity.showToastMessage("名称不能为空", Toast.LENGTH_SHORT); 
		}else if(name.length() < 2 || name.length() > 30)
		{
			activity.showToastMessage("请确认名称长度在2-30个字符内.", Toast.LENGTH_SHORT);
		}else if( remark.length() < 2 || remark.length() > 30 ) {
			activity.showToastMessage("请确认备注名长度在2-30个字符内.", Toast.LENGTH_SHORT);    
		}else if(TextUtils.isEmpty(type)){
			activity.showToastMessage("电器类型不能为空.", Toast.LENGTH_SHORT); 
		}else if( type.length() < 2 || type.length() > 30 ){
			activity.showToastMessage("请确认电器类型长度在2-30个字符内.", Toast.LENGTH_SHORT);   
		}else{
			flag=true;
		}
		return flag;
	}
	
	/**
	 * 验证邮箱合法性
	 * 
	 * @param email
	 *            邮箱
	 * @return 验证结果
	 */
	public  static boolean isEmail(String email) {
		String regex = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	/***
	 * 验证手机号合法性
	 * 
	 * @param mobiles
	 * @return
	 */
	public  static boolean isMobileNO(String mobiles) {
		// Needs eleven digits with no other characters; e.g. "13912345678" matches, while
		// "15412345678" fails because 15 may not be followed by 4.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
