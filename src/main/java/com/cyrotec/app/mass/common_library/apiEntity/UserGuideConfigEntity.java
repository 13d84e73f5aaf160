/*
 * Holds user-guide settings: guided ids, a reminder string, tips, and an optional phone pattern
 * that isMatchTest checks.
 */
package com.cyrotec.app.mass.common_library.apiEntity;

import android.text.TextUtils;

import com.cyrotec.app.mass.YMTApp;

import java.util.ArrayList;
import java.util.List;

public class UserGuideConfigEntity {
    public List<Integer> guided_ids = new ArrayList<>();
	public String login_reminder;

    public List<UserGuideTipEntity> guide_tip;
	public String test_regex;
	public boolean isMatchTest(){
		boolean result = false;
		try{
			String phone = YMTApp.getApp().userInfo.getUserPhone();
			// Gives false only when both phone and pattern are set and the whole phone fails to
			// match, e.g. 139… against 138.*. Any exception also yields false.
			if (!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(test_regex)&&!phone.matches(test_regex)){
				return result;
			}
			result = true;
		}catch (Exception e){
			// 异常由切面统一处理
		}
		return result;
	}
}
