package com.hr.id.utils;

/**
 * The field checks of the login, register and password screens.
 */
public class RegisterUtil {

	// 6-18位用户名
	public static boolean validateUserName(String username) {
		return username.length() >= 6 && username.length() <= 18;
	}

	// 登录用户名2-18位
	public static boolean validateUserName_login(String username) {
		return username.length() >= 2 && username.length() <= 18;
	}

	// 6-18位密码
	public static boolean validatePassword(String password) {
		return password.length() >= 6 && password.length() <= 18;
	}

	// 11位手机号，以1开头
	public static boolean validatePhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	// 两次输入是否一致
	public static boolean validate(String first, String second) {
		return first.equals(second);
	}
}
