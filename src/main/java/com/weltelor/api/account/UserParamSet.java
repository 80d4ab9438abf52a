/*
 * Groups the request parameter objects for account calls: registration, login, password change,
 * captcha request and password reset. Each extends ParamSet.Param and only stores its constructor
 * arguments in private fields, with no getters or setters here.
 */
package com.weltelor.api.account;

import com.weltelor.api.ParamSet;

public interface UserParamSet {

	public class RegistParam extends ParamSet.Param {
		private String mobile;
		private String password;
		// 验证码
		private String captcha;
		// 是否教练
		private int is_coach;
		// 平台
		private int platform;
		// 邀请码
		private String invitation_code;

		/**
		 * General registration form; invitation_code stays null when this constructor is used.
		 */
		public RegistParam(String mobile, String password, String vcode,
				int is_coach, int platform) {
			this.mobile = mobile;
			this.password = password;
			this.captcha = vcode;
			this.is_coach = is_coach;
			this.platform = platform;
		}

		/**
		 * 用户注册（非教练，平台 1），带邀请码
		 */
		public RegistParam(String mobile, String password, String vcode,
				String invitation_code) {
			// Delegation reuses the five-argument setup, then adds the invitation code, the only
			// field the other constructor leaves unset.
			this(mobile, password, vcode, 0, 1);
			this.invitation_code = invitation_code;
		}
	}

	public class LoginParam extends ParamSet.Param {
		private String mobile;
		private String password;

		public LoginParam(String mobile, String password) {
			this.mobile = mobile;
			this.password = password;
		}
	}
	
	/**
	 * Carries the current password alongside new_password, so both must be supplied.
	 */
	public class ModifyPassWordParam extends ParamSet.Param {
		private String mobile;
		private String password;
		private String new_password;
		
		public ModifyPassWordParam(String mobile, String password,String new_password) {
			this.mobile = mobile;
			this.password = password;
			this.new_password = new_password;
		}
	}
	
	public class CaptchaParam extends ParamSet.Param {
		private String mobile;

		public CaptchaParam(String mobile) {
			this.mobile = mobile;
		}
	}
	
	public class ResetPassWordParam extends ParamSet.Param {
		private String mobile;
		private String password;
		private String captcha;

		public ResetPassWordParam(String mobile,String password,String captcha) {
			this.mobile = mobile;
			this.password = password;
			this.captcha = captcha;
		}
	}

}
