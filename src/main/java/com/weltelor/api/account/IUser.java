package com.weltelor.api.account;

import com.weltelor.api.DetailResult;
import com.weltelor.api.WeltelorException;
import com.weltelor.entry.User;

/**
 * Account API; login yields the User or throws WeltelorException.
 */
public interface IUser {

	DetailResult<User> login(UserParamSet.LoginParam param) throws WeltelorException;

}
