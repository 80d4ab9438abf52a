/*
 * Client for the app's HTTP API. Each public method builds a relative path and, for most calls, a
 * query or form string from a String map using one of three private encoders. It then calls
 * RequestUtils.get or post, or UploadImageUtil.uploadFile with an absolute URL built from
 * BASE_URL. The response comes back either as raw text or parsed by one shared Gson into an entry
 * type. Parsed calls that are checked map a null parse to "-1000", a server code other than 200 to
 * that code and message, an IOException to "-1" and a JsonParseException to "-2". Upload methods
 * map every exception to "-2".
 */
package com.weltelor.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.weltelor.api.account.UserParamSet;
import com.weltelor.entry.Register;
import com.weltelor.entry.ReqestSearchEntry;
import com.weltelor.entry.RequestAllSport;
import com.weltelor.entry.RequestAreaListEntry;
import com.weltelor.entry.RequestBankInitEntry;
import com.weltelor.entry.RequestBuyDetailEntry;
import com.weltelor.entry.RequestCircleDetailsEntry;
import com.weltelor.entry.RequestCircleInTopEntry;
import com.weltelor.entry.RequestCircleListEntry;
import com.weltelor.entry.RequestCoachCommentEntry;
import com.weltelor.entry.RequestCoachCommentManage;
import com.weltelor.entry.RequestCoachCourseCommnet;
import com.weltelor.entry.RequestCoachDetailDataEntry;
import com.weltelor.entry.RequestCoachDetailEntry;
import com.weltelor.entry.RequestCoachDetailsEntry;
import com.weltelor.entry.RequestCoachGrabSingleEntry;
import com.weltelor.entry.RequestCoachListEntry;
import com.weltelor.entry.RequestCoachOrderCompleteEntry;
import com.weltelor.entry.RequestCoachProveEntry;
import com.weltelor.entry.RequestCoachSingleInEntry;
import com.weltelor.entry.RequestCosesEntry;
import com.weltelor.entry.RequestCouponEntry;
import com.weltelor.entry.RequestCourseCommentEntry;
import com.weltelor.entry.RequestCourseDetailEntry;
import com.weltelor.entry.RequestCourseParticularsEntry;
import com.weltelor.entry.RequestCourseTimeEntry;
import com.weltelor.entry.RequestCoursesEntry;
import com.weltelor.entry.RequestCoursesListEntry;
import com.weltelor.entry.RequestHomeADEntry;
import com.weltelor.entry.RequestHomeCoachEntry;
import com.weltelor.entry.RequestHomeCourseEntry;
import com.weltelor.entry.RequestHomeHotDoingEntry;
import com.weltelor.entry.RequestHomeHotVenueEntry;
import com.weltelor.entry.RequestHotSportListEntry;
import com.weltelor.entry.RequestMessageCollectEntry;
import com.weltelor.entry.RequestMessageSignEntry;
import com.weltelor.entry.RequestMyCreateCircleEntry;
import com.weltelor.entry.RequestMyCreateTopicEntry;
import com.weltelor.entry.RequestMyGroupMerber;
import com.weltelor.entry.RequestMyReleaseEntry;
import com.weltelor.entry.RequestMySpeakTopicEntry;
import com.weltelor.entry.RequestQRCodeEntry;
import com.weltelor.entry.RequestRegisterVenueEntry;
import com.weltelor.entry.RequestReleaseCourseDataEntry;
import com.weltelor.entry.RequestScrambleClientEntry;
import com.weltelor.entry.RequestSettingTimeEntry;
import com.weltelor.entry.RequestShDataEntry;
import com.weltelor.entry.RequestSportBagEntry;
import com.weltelor.entry.RequestTopicListEntry;
import com.weltelor.entry.RequestTypeEntry;
import com.weltelor.entry.RequestUpdataApp;
import com.weltelor.entry.RequestUserCollectEntry;
import com.weltelor.entry.RequestUserPersonalEntry;
import com.weltelor.entry.RequestUserReleaseEntry;
import com.weltelor.entry.RequestVenueDetailEntry;
import com.weltelor.entry.RequestVenueListEntry;
import com.weltelor.entry.RequestVenuesListEntry;
import com.weltelor.entry.User;
import com.weltelor.utils.UploadImageUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Weltelor {

	/**
	 * Default root, used only when the weltelor.base_url system property is absent.
	 */
	private static final String URL_TEST = "http://api.coursehub.example/api/";
	/**
	 * Read once when the class initialises, so changing the property later has no effect on this
	 * value. Only the upload methods prefix it themselves; RequestUtils calls receive a path
	 * relative to the API root.
	 */
	public static final String BASE_URL = System.getProperty("weltelor.base_url", URL_TEST);
	/**
	 * Static holder that getInstance returns when it is non-null.
	 */
	private static Weltelor mWallet;
	/**
	 * Context passed in at construction and kept for the instance's lifetime.
	 */
	private Context mContext;

	/**
	 * One Gson per instance, reused by every parsing method, so no per-call parser set-up is
	 * needed.
	 */
	private Gson mGson = new Gson();
	private static final String TAG = "weltelor";

	/**
	 * Private, so code outside this class obtains an instance only through getInstance.
	 */
	private Weltelor(Context context) {
		mContext = context;
	}

	/**
	 * Returns mWallet when it holds an object. Otherwise it constructs a new Weltelor around the
	 * given context. Nothing in this method assigns mWallet, so while it is null each call yields
	 * a separate object.
	 */
	public static Weltelor getInstance(Context context) {
		return mWallet == null ? new Weltelor(context) : mWallet;
	}

	/**
	 * 请求登录
	 */
	public DetailResult<User> login(UserParamSet.LoginParam param)
			throws WeltelorException {
		// Posts param.toString() as the request body to "login". checkJson runs before parsing.
		// The anonymous TypeToken subclass keeps the generic argument User available at runtime,
		// so Gson builds a DetailResult<User> and not a raw map. Unlike the entry-based methods,
		// there is no check for code != 200, so server-side refusals reach the caller inside the
		// returned result.
		try {
			String data = RequestUtils.post("login", param.toString());
			// Turns an empty "data" array into an empty object so that Gson can bind it to the
			// User field without a JsonParseException.
			data = checkJson(data);
			DetailResult<User> result = mGson.fromJson(data,
					new TypeToken<DetailResult<User>>() {
					}.getType());
			// Gson.fromJson returns null for a null or empty body. That case is reported as
			// "-1000", separate from a parse failure ("-2").
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			return result;
		} catch (IOException e) {
			// Network or I/O failure inside RequestUtils.post is reported as "-1".
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 修改个人中心头像
	public String UpdateUserPhoto(HashMap<String, String> mHashMap, File pImage)
			throws WeltelorException, IOException {
		// Uploads pImage to an absolute URL: BASE_URL + "members/upload?" + the encoded map. With
		// an empty map the URL ends in a bare "?". The response text is returned unparsed.
		String result;
		try {
			// jieximapToPsot gives "k=v&k2=v2" with values URL-encoded and no trailing "&", which
			// makes it fit directly after the "?".
			String houzuio = jieximapToPsot(mHashMap);
			result = UploadImageUtil.uploadFile(pImage, BASE_URL
					+ "members/upload?" + houzuio);
			return result;
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		} catch (Exception e) {
			// This catch also absorbs IOException and any runtime error from the upload. Every
			// failure here therefore surfaces as "-2", not the "-1" that the other network methods
			// use.
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * Rewrites every exact occurrence of "data":[] to "data":{}. For example,
	 * {"code":200,"data":[]} becomes {"code":200,"data":{}}. Spacing variants such as "data": []
	 * are left unchanged. Null or empty input is returned as is. Only login and regist call this.
	 */
	private String checkJson(String json) {
		String result = json;
		// TextUtils.isEmpty guards against a null body, which would otherwise make replace throw.
		if (!TextUtils.isEmpty(json)) {
			result = json.replace("\"data\":[]", "\"data\":{}");
		}
		return result;
	}

	/**
	 * 请求注册
	 */
	public DetailResult<Register> regist(UserParamSet.RegistParam param)
			throws WeltelorException {
		try {
			// Same flow as login, posting to "register" and parsing into DetailResult<Register>.
			// Again, no server-code check is made here.
			String data = RequestUtils.post("register", param.toString());
			data = checkJson(data);
			DetailResult<Register> result = mGson.fromJson(data,
					new TypeToken<DetailResult<Register>>() {
					}.getType());
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 请求短信验证码
	 */
	public String Captcha(UserParamSet.CaptchaParam param)
			throws WeltelorException {
		// Parses the raw body with org.json and not Gson. getInt and getString throw JSONException
		// when "code" or "message" is missing or of the wrong type, which becomes "-2".
		String data;
		int code;
		String message = "";
		try {
			data = RequestUtils.post("mobile/captcha", param.toString());
			JSONObject jsObj = new JSONObject(data);
			code = jsObj.getInt("code");
			message = jsObj.getString("message");
			// On code 200 the server's message is replaced with a fixed success text. For any
			// other code, the server's own message is returned. For example, code 400 with message
			// "busy" returns "busy". No exception is thrown for non-200 codes.
			if (code == 200) {
				message = "发送成功";
			}
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JSONException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
		return message;
	}

	/**
	 * 重置密码
	 */
	public String ResetPassword(UserParamSet.ResetPassWordParam param)
			throws WeltelorException {
		// Returns the raw response body from "reset/password". On IOException the stack trace is
		// printed and the initial empty string is returned, with no exception. Callers must treat
		// "" as a failed request.
		String data = "";
		try {
			data = RequestUtils.post("reset/password", param.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 教练 申请认证 资料提交
	 */
	public String RequestAuthenticationData(Map<String, String> mHashMap)
			throws WeltelorException {
		// Uses jieximapToPsotString, so the posted body ends with a trailing "&" and null values
		// are sent as the text "null". That encoder's UnsupportedEncodingException is a subclass
		// of IOException, so it lands in the "-1" branch.
		String result;
		try {
			String houzuio = jieximapToPsotString(mHashMap);
			result = RequestUtils.post("coach/prove", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 提交修改教练的个人资料
	 */
	public String RequestModifyCoachData(Map<String, String> mHashMap)
			throws WeltelorException {
		// Posts to the same "coach/editCoach" path as UpdateAuthenticationCertificates, but as a
		// plain form string with no file.
		String result;
		try {
			String houzuio = jieximapToPsotString(mHashMap);
			result = RequestUtils.post("coach/editCoach", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 修改个人认证 ---修改资质证书
	public String UpdateAuthenticationCertificates(
			HashMap<String, String> mHashMap, File pImage)
			throws WeltelorException, IOException {
		// Uses the three-argument RequestUtils.post, which carries pImage along with the encoded
		// form string to "coach/editCoach". The broad Exception catch turns every failure,
		// including I/O, into "-2".
		String result;
		try {
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("coach/editCoach", houzuio, pImage);
			return result;
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		} catch (Exception e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 课程发布，上传大头照
	public String UpdateCoachPhotoS(HashMap<String, String> mHashMap,
			File pImage) throws WeltelorException, IOException {
		// Same upload flow as UpdateUserPhoto, aimed at "upload/coachImg".
		String result;
		try {
			String houzuio = jieximapToPsot(mHashMap);
			result = UploadImageUtil.uploadFile(pImage, BASE_URL
					+ "upload/coachImg?" + houzuio);
			return result;
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		} catch (Exception e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 修改密码
	 */
	public String ModifyPassword(UserParamSet.ModifyPassWordParam param)
			throws WeltelorException {
		// Same code/message handling as Captcha. The difference is that an IOException is only
		// printed and the empty initial message is returned, while a JSON problem still throws
		// "-2".
		String data;
		int code;
		String message = "";
		try {
			data = RequestUtils.post("change/password", param.toString());
			JSONObject jsObj = new JSONObject(data);
			code = jsObj.getInt("code");
			message = jsObj.getString("message");
			if (code == 200) {
				message = "修改成功";
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
		return message;
	}

	/**
	 * 获取运动大类
	 */
	public RequestTypeEntry RequestGetType() throws WeltelorException {
		// Template used by all entry-returning GETs: fetch, let Gson bind the body to the entry
		// class, reject a null result with "-1000", then reject any code other than 200. Only a
		// result that passes both checks is returned.
		try {
			String data = RequestUtils.get("sports/type");
			RequestTypeEntry result = mGson.fromJson(data,
					RequestTypeEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			// Converts the int code into a String for Result. For example, 401 with message
			// "expired" becomes Result("401", "expired").
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 获取区县
	 */
	public RequestAreaListEntry RequestGetAreaList() throws WeltelorException {
		try {
			// The same "home/getAreaSH" path is also read by RequestShData, which parses the body
			// into RequestShDataEntry.
			String data = RequestUtils.get("home/getAreaSH");
			RequestAreaListEntry result = mGson.fromJson(data,
					RequestAreaListEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 家教圈 - 圈子列表获取
	 */
	public RequestTypeEntry RequestCourseCircleList() throws WeltelorException {
		try {
			// Parses "home/getCircle" into RequestTypeEntry, the same type RequestGetType uses.
			// The circle list must therefore share that JSON shape.
			String data = RequestUtils.get("home/getCircle");
			RequestTypeEntry result = mGson.fromJson(data,
					RequestTypeEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 保存修改银行卡资料
	 */
	public String RequestModifyBankData(Map<String, String> mHashMap)
			throws WeltelorException {
		// Same path and encoder as RequestPostBankData. This variant accepts any Map, not only
		// HashMap.
		String result;
		try {
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("coach/bankInfo", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 获取首页广告列表
	public RequestHomeADEntry RequestHomeADList() throws WeltelorException {
		try {
			// The same "home/getHomeAD" path also backs RequestCircleADList, so both screens
			// receive identical data.
			String data = RequestUtils.get("home/getHomeAD");
			RequestHomeADEntry result = mGson.fromJson(data,
					RequestHomeADEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 获取圈子页广告列表
	public RequestHomeADEntry RequestCircleADList() throws WeltelorException {
		try {
			// Identical request to RequestHomeADList. The circle page does not get a separate
			// advertisement list.
			String data = RequestUtils.get("home/getHomeAD");
			RequestHomeADEntry result = mGson.fromJson(data,
					RequestHomeADEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 获取首页页高分教练列表
	public RequestHomeCoachEntry RequestHomeCoachList() throws WeltelorException {
		try {
			// Same parse-and-check sequence as RequestGetType, for "home/getHotCoaches".
			String data = RequestUtils.get("home/getHotCoaches");
			RequestHomeCoachEntry result = mGson.fromJson(data,
					RequestHomeCoachEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 获取首页页高分场地列表
	public RequestHomeHotVenueEntry RequestHomeVenueList()
			throws WeltelorException {
		try {
			// Same parse-and-check sequence as RequestGetType, for "home/getHotVenues".
			String data = RequestUtils.get("home/getHotVenues");
			RequestHomeHotVenueEntry result = mGson.fromJson(data,
					RequestHomeHotVenueEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 获取首页新闻列表
	public RequestHomeHotDoingEntry RequestHomeDoingList()
			throws WeltelorException {
		try {
			// Same parse-and-check sequence as RequestGetType, for "home/cDoing".
			String data = RequestUtils.get("home/cDoing");
			RequestHomeHotDoingEntry result = mGson.fromJson(data,
					RequestHomeHotDoingEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 获取首页页高分课程列表
	public RequestHomeCourseEntry RequestHomeCourseList()
			throws WeltelorException {
		try {
			String data = RequestUtils.get("home/getHotCourses");
			// Logs the whole raw response at info level before parsing. This helps when the body
			// fails to bind.
			Log.i(TAG, "RequestHomeCourseEntry:" + data);
			RequestHomeCourseEntry result = mGson.fromJson(data,
					RequestHomeCourseEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 获取课程列表
	public RequestCoursesListEntry RequestCourseList(Map<String, String> mHashMap)
			throws WeltelorException {
		try {
			// jieximapToGet always starts with "?". For example, {page:"1", type:"3"} gives
			// "courses?page=1&type=3", with pairs in the map's iteration order. An empty or null
			// map gives "courses?".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("courses" + houzuio);
			RequestCoursesListEntry result = mGson.fromJson(data,
					RequestCoursesListEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 场馆获取列表
	public RequestCoursesListEntry RequestVenueCourseList(
			Map<String, String> mHashMap) throws WeltelorException {
		try {
			// Same query building and checks as RequestCourseList, on "venue/courses".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("venue/courses" + houzuio);
			RequestCoursesListEntry result = mGson.fromJson(data,
					RequestCoursesListEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 获取课程详情
	public RequestCourseDetailEntry RequestCourseDetail(String pathID)
			throws WeltelorException {
		try {
			// pathID is concatenated without encoding. A null pathID becomes the literal text
			// "null" in the path, and characters such as "/" or "?" change the URL's structure.
			String data = RequestUtils.get("courses/details/" + pathID);
			RequestCourseDetailEntry result = mGson.fromJson(data,
					RequestCourseDetailEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 课程详情（按 courses_id 查询）
	public RequestCourseParticularsEntry RequestCourseParticulars(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Looks the course up by query parameters instead of a path segment, and parses into a
			// different entry type from RequestCourseDetail.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("courses/particulars" + houzuio);
			RequestCourseParticularsEntry result = mGson.fromJson(data,
					RequestCourseParticularsEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 课程评价
	public RequestCourseCommentEntry RequestCourseComment(String pathID,
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Combines a path id with a query, for example pathID "12" with {page:"2"} gives
			// "courses/getComment/12?page=2".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("courses/getComment/" + pathID
					+ houzuio);
			RequestCourseCommentEntry result = mGson.fromJson(data,
					RequestCourseCommentEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 获取场馆列表
	public RequestVenuesListEntry RequestVenueList(Map<String, String> mHashMap)
			throws WeltelorException {
		try {
			String houzuio = jieximapToGet(mHashMap);
			// Logs the encoded query and, after the call, the raw response, both at info level.
			Log.i(TAG, "venue_list_houzui:" + houzuio);
			String data = RequestUtils.get("venue/list" + houzuio);
			Log.i(TAG, "venue_list_data:" + data);
			RequestVenuesListEntry result = mGson.fromJson(data,
					RequestVenuesListEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 获取场馆详情
	public RequestVenueDetailEntry RequestVenueDetail(String pathID)
			throws WeltelorException {
		try {
			// Same id-in-path form as RequestCourseDetail, on "venue/detail/".
			String data = RequestUtils.get("venue/detail/" + pathID);
			RequestVenueDetailEntry result = mGson.fromJson(data,
					RequestVenueDetailEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练列表
	public RequestCoachListEntry RequestCoachList(Map<String, String> mHashMap)
			throws WeltelorException {
		try {
			// Same query building and checks as RequestCourseList, on "coaches".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coaches" + houzuio);
			RequestCoachListEntry result = mGson.fromJson(data,
					RequestCoachListEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练详情
	public RequestCoachDetailEntry RequestCoachDetail(String pathID)
			throws WeltelorException {
		try {
			// The String overload puts the id into the path ("coaches/details/7"). The HashMap
			// overload below sends it as a query and parses into RequestCoachDetailsEntry.
			String data = RequestUtils.get("coaches/details/" + pathID);
			RequestCoachDetailEntry result = mGson.fromJson(data,
					RequestCoachDetailEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练详情（按 coaches_id 查询）
	public RequestCoachDetailsEntry RequestCoachDetail(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Produces "coaches/details?..." with no slash before the "?", unlike the String
			// overload.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coaches/details" + houzuio);
			RequestCoachDetailsEntry result = mGson.fromJson(data,
					RequestCoachDetailsEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 获取教练个人中心所有数据
	 */
	public String RequestCoachPersonalCenter(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String data;
		try {
			// Returns the raw body of "coach/manage" without parsing or checking the code. The
			// caller must inspect the server code itself.
			String houzuio = jieximapToGet(mHashMap);
			data = RequestUtils.get("coach/manage" + houzuio);
			return data;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}

	}

	/**
	 * 获取教练详细资料
	 */
	public RequestCoachDetailDataEntry RequestCoachDetailData(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence as RequestGetType, with a query, on "coach/coachDesc".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/coachDesc" + houzuio);
			RequestCoachDetailDataEntry result = mGson.fromJson(data,
					RequestCoachDetailDataEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练资料选项：运动类型、区县、场馆
	public RequestCosesEntry RequestGetCoses(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "coach/getCoses".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/getCoses" + houzuio);
			RequestCosesEntry result = mGson.fromJson(data,
					RequestCosesEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 获取用户个人中心所有数据
	 */
	public RequestUserPersonalEntry RequestUserPersonalCenter(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "members".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("members" + houzuio);
			RequestUserPersonalEntry result = mGson.fromJson(data,
					RequestUserPersonalEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 修改个人中心姓名
	public String RequestUserData(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Posts with jieximapToPsot, so there is no trailing "&" and null values become empty
			// strings. The raw response is returned unchecked.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("members/editName", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 个人中心 修改银行卡
	public String RequestPostBankData(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Identical request to RequestModifyBankData. It differs only in accepting a HashMap.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("coach/bankInfo", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 个人中心 修改手机号
	public String RequestPostPhoneData(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Same form posting as RequestUserData, on "change/mobile". The raw response is
			// returned unchecked.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("change/mobile", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 个人中心 初始化银行卡
	public RequestBankInitEntry RequestInitBank(HashMap<String, String> mHashMap)
			throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "coach/bankInfoList".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/bankInfoList" + houzuio);
			RequestBankInitEntry result = mGson.fromJson(data,
					RequestBankInitEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 场馆名称列表
	public RequestVenueListEntry RequestVenueListName(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "venue/listLite".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("venue/listLite" + houzuio);
			RequestVenueListEntry result = mGson.fromJson(data,
					RequestVenueListEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 区县场馆列表
	public RequestRegisterVenueEntry RequestRegisterVenue(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "venue/districtList".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("venue/districtList" + houzuio);
			RequestRegisterVenueEntry result = mGson.fromJson(data,
					RequestRegisterVenueEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 课程发布，上传大图照
	public String UpdateCourseImages(HashMap<String, String> mHashMap,
			File pImage) throws WeltelorException, IOException {
		String result;
		try {
			// Same upload flow as UpdateUserPhoto, aimed at "upload/courseImg". Every failure
			// becomes "-2".
			String houzuio = jieximapToPsot(mHashMap);
			result = UploadImageUtil.uploadFile(pImage, BASE_URL
					+ "upload/courseImg?" + houzuio);
			return result;
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		} catch (Exception e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 课程发布---添加课程大纲
	 */
	public String RequestCourseCurriculum(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// jieximapToPsotString leaves a trailing "&" and turns null values into "null". The
			// body and the raw response are both logged at debug level.
			String houzuio = jieximapToPsotString(mHashMap);
			Log.d(TAG, "RequestCourseCurriculum: houzui:" + houzuio);
			result = RequestUtils.post("coach/curriculum", houzuio);
			Log.d(TAG, "RequestCourseCurriculum: data:" + result);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 加入运动包添加
	 */
	public String RequestAddSport(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Posts to "members/shopCart" through jieximapToPsotString, with the same trailing "&"
			// and "null" behaviour. Its encoding exception falls into the "-1" branch.
			String houzuio = jieximapToPsotString(mHashMap);
			result = RequestUtils.post("members/shopCart", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 获取用户运动包购物车列表
	 */
	public RequestSportBagEntry RequestSportBagList(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "members/cartList".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("members/cartList" + houzuio);
			RequestSportBagEntry result = mGson.fromJson(data,
					RequestSportBagEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 运动包删除单个项目
	 */
	public String RequestDeleteSport(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// The query is appended after a slash, giving for example "members/destroy/?id=5".
			// This is a GET that returns the raw body unchecked.
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("members/destroy/" + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 用户收藏的课程、教练id
	public String RequestCollectId(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Returns the raw body of "members/collectId" unparsed. The caller decodes the ids.
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("members/collectId" + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 收藏课程（再次提交取消收藏）
	public String RequestCollectCourse(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Form post whose raw response is returned unchecked. Whether the call adds or removes
			// the favourite depends only on server state, not on anything sent here.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("members/collectCourse", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 收藏教练（再次提交取消收藏）
	public String RequestCollectCoach(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Same form posting as RequestCollectCourse, on "members/collectCoach".
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("members/collectCoach", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 用户收藏列表
	public RequestUserCollectEntry RequestCollect(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "members/collect".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("members/collect" + houzuio);
			RequestUserCollectEntry result = mGson.fromJson(data,
					RequestUserCollectEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练端 我的发布
	public RequestMyReleaseEntry RequestCoachRelease(Map<String, String> mHashMap)
			throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "coach/myPublish".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/myPublish" + houzuio);
			RequestMyReleaseEntry result = mGson.fromJson(data,
					RequestMyReleaseEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练端 课程列表
	public RequestCoursesEntry GetCoachCourses(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "coach/courses".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/courses" + houzuio);
			RequestCoursesEntry result = mGson.fromJson(data,
					RequestCoursesEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练端 我的发布 删除中的提交
	public String RequestDeleteRelease(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// The deletion is sent as a form post to "coach/editCourses". What the server does is
			// decided entirely by the map entries.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("coach/editCourses", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练管理 课程状态修改（0 待上架, 1 已上架, 2 已下架）
	public String RequestEditCourseStatus(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// The status travels as an ordinary map value, URL-encoded like any other. This method
			// does not check its range.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("coach/editCourseStatus", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练端 抢单列表 未处理
	public RequestCoachGrabSingleEntry RequestCoachOrderGrabList(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// "coach/getOrder" also backs RequestCoachOrderSingleInList,
			// RequestCoachOrderCompleteList and RequestCoachCommentOrder. Only the caller's map
			// decides which list the server returns, and each method binds the same path to its
			// own entry type.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/getOrder" + houzuio);
			RequestCoachGrabSingleEntry result = mGson.fromJson(data,
					RequestCoachGrabSingleEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练端 接单列表 即将结束
	public RequestCoachSingleInEntry RequestCoachOrderSingleInList(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			String houzuio = jieximapToGet(mHashMap);
			// Same path as RequestCoachOrderGrabList. The map must carry whatever selects this
			// list, or the body may not fit RequestCoachSingleInEntry.
			String data = RequestUtils.get("coach/getOrder" + houzuio);
			RequestCoachSingleInEntry result = mGson.fromJson(data,
					RequestCoachSingleInEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练端 接单列表 已结束
	public RequestCoachOrderCompleteEntry RequestCoachOrderCompleteList(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			String houzuio = jieximapToGet(mHashMap);
			// Same path as RequestCoachOrderGrabList, parsed into RequestCoachOrderCompleteEntry.
			String data = RequestUtils.get("coach/getOrder" + houzuio);
			RequestCoachOrderCompleteEntry result = mGson.fromJson(data,
					RequestCoachOrderCompleteEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练端 试课客户列表
	public RequestScrambleClientEntry RequestTrial(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "coach/trial".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/trial" + houzuio);
			RequestScrambleClientEntry result = mGson.fromJson(data,
					RequestScrambleClientEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练端 消息 报名列表
	public RequestMessageSignEntry GetMessageSig(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// "coach/message" also backs GetMessageCollect. The map decides which message list
			// comes back.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/message" + houzuio);
			RequestMessageSignEntry result = mGson.fromJson(data,
					RequestMessageSignEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练端 消息 评价列表
	public RequestMessageCollectEntry GetMessageCollect(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same path as GetMessageSig, bound to RequestMessageCollectEntry.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/message" + houzuio);
			RequestMessageCollectEntry result = mGson.fromJson(data,
					RequestMessageCollectEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 用户课程订单
	public String RequestUserOrder(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Returns the raw body of "members/myCoursesOrders" without parsing or code check.
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("members/myCoursesOrders" + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 搜索列表
	 */
	public String RequestSearch(HashMap<String, String> mHashMap)
			throws WeltelorException {
		try {
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("home/search" + houzuio);
			// Parses the body into ReqestSearchEntry only to validate the parse and the server
			// code. The raw data string is what gets returned, so callers re-parse it.
			ReqestSearchEntry result = mGson.fromJson(data,
					ReqestSearchEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return data;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 用户试课列表
	public RequestUserReleaseEntry RequestUserRelease(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "members/trial".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("members/trial" + houzuio);
			RequestUserReleaseEntry result = mGson.fromJson(data,
					RequestUserReleaseEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 获取课程购买详情
	public RequestBuyDetailEntry RequestBuyDetail(String pathID,
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Combines id and query, for example "courses/buy/12?uid=3".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("courses/buy/" + pathID + houzuio);
			RequestBuyDetailEntry result = mGson.fromJson(data,
					RequestBuyDetailEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 生成订单
	public String RequestPayOrder(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Form post to "course/order", with "course" in the singular. The raw response is
			// returned unchecked, so the caller reads the order details from it.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("course/order", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 添加评论
	public String RequestCourseComment(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// This Map overload posts a new comment. The String-plus-HashMap overload above reads
			// comments by GET. A call with only a map resolves to this one.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("members/comment", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 意见反馈
	public String RequestFeedBack(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Same form posting as RequestCollectCourse, on "members/feedback".
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("members/feedback", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 注册运动需求
	public String RequestRegisterMovement(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Logs the encoded body and raw response at debug level around the post to
			// "sportNeeds/chooseSport".
			String houzuio = jieximapToPsot(mHashMap);
			Log.d(TAG, "RequestRegisterMovement: houzui:" + houzuio);
			result = RequestUtils.post("sportNeeds/chooseSport", houzuio);
			Log.d(TAG, "RequestRegisterMovement: data:" + result);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 红包课程申请
	public String RequestHongBaoCourse(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Same form posting as RequestCollectCourse, on "sportNeeds/hongBaoCourse".
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("sportNeeds/hongBaoCourse", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 体验课生成二维码
	public RequestQRCodeEntry RequestOrderQRCode(HashMap<String, String> mHashMap)
			throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "details/getCode".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("details/getCode" + houzuio);
			RequestQRCodeEntry result = mGson.fromJson(data,
					RequestQRCodeEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练抢单信息获取
	public String RequestCoachGrab(String pathID, HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Raw GET of "coach/testOrder/{id}?..."; no parse or code check.
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("coach/testOrder/" + pathID + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 取消运动
	public String RequestOrderClean(String pathID, HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// This is a GET even though it cancels, so the action runs when the URL is fetched.
			// The raw body is returned.
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils
					.get("sportNeeds/destroy/" + pathID + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 继续看课
	public String RequestOrderGoOn(String pathID, HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Raw GET of "sportNeeds/keepLook/{id}?...".
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("sportNeeds/keepLook/" + pathID + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 试课同意
	public String RequestOrderOK(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Raw GET of "sportNeeds/agreeTest?..."; the agreement is carried in query parameters.
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("sportNeeds/agreeTest" + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 删除用户订单
	public String RequestUserOrderDelete(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Deletion is sent as a raw GET of "members/deleteOrder?...".
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("members/deleteOrder" + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 获取二维码信息
	public String RequestCodeInfo(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Raw GET of "coach/getCodeInfo?..."; the caller parses the result.
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("coach/getCodeInfo" + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练签到
	public String RequestCheckIn(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Raw GET of "coach/check_in?...".
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("coach/check_in" + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 用户自助签到
	public String RequestUserCheckIn(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Goes to a path under "coach/" even though it serves user self check-in. The raw body
			// is returned.
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("coach/self_check_in" + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 更新APP
	 */
	public RequestUpdataApp RequestUpdataAppCode() throws WeltelorException {
		try {
			// Parses "home/apk_url" into RequestUpdataApp with the usual checks. RequestAPKUrl
			// reads the same path raw.
			String data = RequestUtils.get("home/apk_url");
			RequestUpdataApp result = mGson.fromJson(data,
					RequestUpdataApp.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 获取APP下载地址（原始数据）
	 */
	public String RequestAPKUrl() throws WeltelorException {
		try {
			// Same endpoint as RequestUpdataAppCode, returned as text without parsing or code
			// check.
			String data = RequestUtils.get("home/apk_url");
			return data;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 获取优惠券详情
	 */
	public RequestCouponEntry RequestCouponData(HashMap<String, String> mHashMap)
			throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "members/myCoupons".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("members/myCoupons" + houzuio);
			RequestCouponEntry result = mGson.fromJson(data,
					RequestCouponEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 查看认证
	 */
	public RequestCoachProveEntry RequestCoachProve(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "coach/proveList".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/proveList" + houzuio);
			RequestCoachProveEntry result = mGson.fromJson(data,
					RequestCoachProveEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 获取课程信息（用于修改）
	 */
	public RequestReleaseCourseDataEntry RequestReleaseCourseData(
			String pathID, HashMap<String, String> mHashMap)
			throws WeltelorException {
		try {
			// Id-in-path plus query, for example "coach/getCurriculum/12?uid=3", parsed with the
			// usual checks.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/getCurriculum/" + pathID
					+ houzuio);
			RequestReleaseCourseDataEntry result = mGson.fromJson(data,
					RequestReleaseCourseDataEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * Reads the same "home/getAreaSH" path as RequestGetAreaList but binds it to
	 * RequestShDataEntry, so both types must match that body.
	 */
	public RequestShDataEntry RequestShData() throws WeltelorException {
		try {
			String data = RequestUtils.get("home/getAreaSH");
			RequestShDataEntry result = mGson.fromJson(data,
					RequestShDataEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 教练评论管理数据获取
	 */
	public RequestCoachCourseCommnet RequestCoachCommentOrder(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Another reader of "coach/getOrder", bound to RequestCoachCourseCommnet. The map must
			// select the list whose shape fits that type.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/getOrder" + houzuio);
			RequestCoachCourseCommnet result = mGson.fromJson(data,
					RequestCoachCourseCommnet.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 获取评论列表
	 */
	public RequestCoachCommentManage RequestCoachCommentOrderList(
			String pathID, HashMap<String, String> mHashMap)
			throws WeltelorException {
		try {
			// Id-in-path plus query on "coach/getComment/", parsed into RequestCoachCommentManage.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/getComment/" + pathID
					+ houzuio);
			RequestCoachCommentManage result = mGson.fromJson(data,
					RequestCoachCommentManage.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 教练评论用户
	 */
	public String RequestPostCoachComment(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Form post to "coach/replyComment"; raw response returned unchecked.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("coach/replyComment", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 教练评论列表
	 */
	public RequestCourseCommentEntry RequestCoachComment(String pathID,
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// The String-plus-map overload builds "coaches/getComment/{id}?...". The map-only
			// overload below builds "coaches/getComment?..." and returns RequestCoachCommentEntry.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coaches/getComment/" + pathID
					+ houzuio);
			RequestCourseCommentEntry result = mGson.fromJson(data,
					RequestCourseCommentEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	// 教练评论列表（按 coaches_id 查询）
	public RequestCoachCommentEntry RequestCoachComment(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// No path id here, so any coach id must be placed in the map.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coaches/getComment" + houzuio);
			RequestCoachCommentEntry result = mGson.fromJson(data,
					RequestCoachCommentEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 用户点击阅读协议
	 */
	public String RequestLoginAgreement(String id) throws WeltelorException {
		try {
			// id is appended with no separator, so the caller's string must begin with whatever
			// "/" or "?" the path needs. For example, "?id=3" gives "agreement/getAgreement?id=3".
			// The body is returned raw.
			String data = RequestUtils.get("agreement/getAgreement" + id);
			return data;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 添加圈子时提交数据
	 */
	public String RequestPostCircleData(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Form post to "group/createGroup"; raw response returned unchecked.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("group/createGroup", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * Same upload flow as UpdateUserPhoto, aimed at "group/postGroupImg". Every failure becomes
	 * "-2".
	 */
	public String RequestPostCircleDataPhoto(HashMap<String, String> mHashMap,
			File pImage) throws WeltelorException, IOException {
		String result;
		try {
			String houzuio = jieximapToPsot(mHashMap);
			result = UploadImageUtil.uploadFile(pImage, BASE_URL
					+ "group/postGroupImg?" + houzuio);
			return result;
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		} catch (Exception e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 获取圈子列表所需要的所有数据
	 */
	public RequestCircleListEntry RequestCircleList(HashMap<String, String> mHashMap)
			throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "group/groupList".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("group/groupList" + houzuio);
			RequestCircleListEntry result = mGson.fromJson(data,
					RequestCircleListEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 家教圈 圈子详情
	 */
	public RequestCircleDetailsEntry RequestCircleDetails(String pathID,
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Id-in-path plus query on "group/groupShow/".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("group/groupShow/" + pathID
					+ houzuio);
			RequestCircleDetailsEntry result = mGson.fromJson(data,
					RequestCircleDetailsEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 加入圈子时提交数据
	 */
	public String RequestPostAddCircleData(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			String houzuio = jieximapToPsot(mHashMap);
			// Logs the body before and the raw response after the post, at debug level.
			Log.d(TAG, "RequestPostAddCircleData: --houzui:" + houzuio);
			result = RequestUtils.post("group/joinGroup", houzuio);
			Log.d(TAG, "RequestPostAddCircleData: --data:" + result);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * No parameters: a plain GET of "group/hotList" with the usual parse-and-check sequence.
	 */
	public RequestHotSportListEntry RequestHotSportList()
			throws WeltelorException {
		try {
			String data = RequestUtils.get("group/hotList");
			RequestHotSportListEntry result = mGson.fromJson(data,
					RequestHotSportListEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 家教圈 获取进入圈子详情
	 */
	public RequestCircleInTopEntry RequestCircleInTopic(String pathID,
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Id-in-path plus query on "group/replyGroupPage/".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("group/replyGroupPage/" + pathID
					+ houzuio);
			RequestCircleInTopEntry result = mGson.fromJson(data,
					RequestCircleInTopEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 添加话题时提交数据
	 */
	public String RequestPostTopicData(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Form post to "group/createItem"; raw response returned unchecked.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("group/createItem", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * Same upload flow as UpdateUserPhoto, aimed at "group/postGroupItemImg". Every failure
	 * becomes "-2".
	 */
	public String RequestPostTopicDataPhoto(HashMap<String, String> mHashMap,
			File pImage) throws WeltelorException, IOException {
		String result;
		try {
			String houzuio = jieximapToPsot(mHashMap);
			result = UploadImageUtil.uploadFile(pImage, BASE_URL
					+ "group/postGroupItemImg?" + houzuio);
			return result;
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		} catch (Exception e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 家教圈 获取进入话题列表
	 */
	public RequestTopicListEntry RequestTopicList(HashMap<String, String> mHashMap)
			throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "group/groupItemList".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("group/groupItemList" + houzuio);
			RequestTopicListEntry result = mGson.fromJson(data,
					RequestTopicListEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 添加话题发言时提交数据
	 */
	public String RequestPostTopicSpeakData(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Form post to "group/replyItem"; raw response returned unchecked.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("group/replyItem", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * Same upload flow as UpdateUserPhoto, aimed at "group/postGroupItemCommentImg". Every failure
	 * becomes "-2".
	 */
	public String RequestPostTopicSpeakPhoto(HashMap<String, String> mHashMap,
			File pImage) throws WeltelorException, IOException {
		String result;
		try {
			String houzuio = jieximapToPsot(mHashMap);
			result = UploadImageUtil.uploadFile(pImage, BASE_URL
					+ "group/postGroupItemCommentImg?" + houzuio);
			return result;
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		} catch (Exception e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 添加话题回复时提交数据
	 */
	public String RequestPostTopicReplyData(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Form post to "group/replySpeak"; raw response returned unchecked.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("group/replySpeak", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 家教圈--创建的圈子
	 */
	public RequestMyCreateCircleEntry RequestMyCreateCircleList(
			Map<String, String> mHashMap) throws WeltelorException {
		try {
			// Parses into RequestMyCreateCircleEntry, the type that RequestMyAddCircleList also
			// uses for the joined list.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("group/myCreateGroup" + houzuio);
			RequestMyCreateCircleEntry result = mGson.fromJson(data,
					RequestMyCreateCircleEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 家教圈--创建的圈子-删除圈子
	 */
	public String RequestDeteleCircle(String pathID, HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Deletion through a raw GET of "group/deleteGroup/{id}?...".
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("group/deleteGroup/" + pathID + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 家教圈--参加的圈子
	 */
	public RequestMyCreateCircleEntry RequestMyAddCircleList(
			Map<String, String> mHashMap) throws WeltelorException {
		try {
			String houzuio = jieximapToGet(mHashMap);
			// Same entry type as RequestMyCreateCircleList, so both endpoints must return the same
			// shape.
			String data = RequestUtils.get("group/myJoinGroup" + houzuio);
			RequestMyCreateCircleEntry result = mGson.fromJson(data,
					RequestMyCreateCircleEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 家教圈--创建的话题
	 */
	public RequestMyCreateTopicEntry RequestMyCreateTopicList(
			Map<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "group/myItem".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("group/myItem" + houzuio);
			RequestMyCreateTopicEntry result = mGson.fromJson(data,
					RequestMyCreateTopicEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 家教圈--创建的话题-删除话题
	 */
	public String RequestDeteleTopic(String pathID,
			HashMap<String, String> mHashMap) throws WeltelorException {
		String result;
		try {
			// Deletion through a raw GET of "group/deleteItem/{id}?...".
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils
					.get("group/deleteItem/" + pathID + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 家教圈--参与的话题
	 */
	public RequestMySpeakTopicEntry RequestMySpeakTopicList(
			Map<String, String> mHashMap) throws WeltelorException {
		try {
			// Shares RequestMySpeakTopicEntry with RequestReplyMyTopicList.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("group/myJoinItem" + houzuio);
			RequestMySpeakTopicEntry result = mGson.fromJson(data,
					RequestMySpeakTopicEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 家教圈--回复的话题(与我互动的话题)
	 */
	public RequestMySpeakTopicEntry RequestReplyMyTopicList(
			Map<String, String> mHashMap) throws WeltelorException {
		try {
			// Same entry type as RequestMySpeakTopicList, read from "group/myInteractItem".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("group/myInteractItem" + houzuio);
			RequestMySpeakTopicEntry result = mGson.fromJson(data,
					RequestMySpeakTopicEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 话题赞
	 */
	public String RequestPostTopicSupport(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Form post to "group/support"; raw response returned unchecked.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("group/support", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 话题回复--删除话题回复
	 */
	public String RequestDeteleTopicItemPlay(String pathID,
			HashMap<String, String> mHashMap) throws WeltelorException {
		String result;
		try {
			// Deletion through a raw GET of "group/deleteItemComment/{id}?...".
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("group/deleteItemComment/" + pathID
					+ houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 获取运动大类和小类
	 */
	public RequestAllSport RequestAllSport(HashMap<String, String> mHashMap)
			throws WeltelorException {
		try {
			// Parses "sports/typeWithPic" into RequestAllSport. RequestChooseSport binds
			// "sports/v_type" to the same type.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("sports/typeWithPic" + houzuio);
			RequestAllSport result = mGson.fromJson(data,
					RequestAllSport.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 获取设置时间的分类
	 */
	public RequestSettingTimeEntry RequestSettingTime(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "coach/timeList".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/timeList" + houzuio);
			RequestSettingTimeEntry result = mGson.fromJson(data,
					RequestSettingTimeEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 设置课程时间
	 */
	public RequestCourseTimeEntry RequestCourseTime(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Setting is done with a GET whose query carries the values, and the reply is parsed
			// and checked like a read.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("courses/setTime" + houzuio);
			RequestCourseTimeEntry result = mGson.fromJson(data,
					RequestCourseTimeEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 设置暂停时间
	 */
	public RequestCourseTimeEntry RequestCourseStopTime(
			HashMap<String, String> mHashMap) throws WeltelorException {
		try {
			// Shares RequestCourseTimeEntry with RequestCourseTime, on "coach/pauseTime".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("coach/pauseTime" + houzuio);
			RequestCourseTimeEntry result = mGson.fromJson(data,
					RequestCourseTimeEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 定位数据上传
	 */
	public String RequestPostCoordinates(Map<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Form post to the capitalised path "Coordinates"; raw response returned unchecked.
			String houzuio = jieximapToPsot(mHashMap);
			result = RequestUtils.post("Coordinates", houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 首页--运动类型--课程
	 */
	public RequestCoursesListEntry RequestCourseSportList(
			Map<String, String> mHashMap) throws WeltelorException {
		try {
			// "home/filtrate" also backs RequestVenueSportList and RequestCoachSportList. The
			// map's filter decides the body, and each method binds it to a different entry type.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("home/filtrate" + houzuio);
			RequestCoursesListEntry result = mGson.fromJson(data,
					RequestCoursesListEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 首页--运动类型--场馆
	 */
	public RequestVenuesListEntry RequestVenueSportList(
			Map<String, String> mHashMap) throws WeltelorException {
		try {
			// Same path as RequestCourseSportList, parsed into RequestVenuesListEntry.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("home/filtrate" + houzuio);
			RequestVenuesListEntry result = mGson.fromJson(data,
					RequestVenuesListEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 首页--运动类型--教练
	 */
	public RequestCoachListEntry RequestCoachSportList(
			Map<String, String> mHashMap) throws WeltelorException {
		try {
			// Same path as RequestCourseSportList, parsed into RequestCoachListEntry.
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("home/filtrate" + houzuio);
			RequestCoachListEntry result = mGson.fromJson(data,
					RequestCoachListEntry.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 获取用户欢迎页
	 */
	public String RequestGuide() throws WeltelorException {
		try {
			// Raw GET of "home/getGuide" with no parameters or code check.
			String data = RequestUtils.get("home/getGuide");
			return data;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 我的圈子--获取我的成员
	 */
	public RequestMyGroupMerber RequestMyGroupMembers(
			Map<String, String> mHashMap) throws WeltelorException {
		try {
			// Same parse-and-check sequence, with a query, on "group/myGroupMembers".
			String houzuio = jieximapToGet(mHashMap);
			String data = RequestUtils.get("group/myGroupMembers" + houzuio);
			RequestMyGroupMerber result = mGson.fromJson(data,
					RequestMyGroupMerber.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 我的圈子--删除圈子成员
	 */
	public String RequestDeteleGroupMembers(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String result;
		try {
			// Removal through a raw GET of "group/deleteGroupMember?...".
			String houzuio = jieximapToGet(mHashMap);
			result = RequestUtils.get("group/deleteGroupMember" + houzuio);
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 注册运动选取
	 */
	public RequestAllSport RequestChooseSport()
			throws WeltelorException {
		try {
			// Parameterless GET of "sports/v_type", bound to the same RequestAllSport type as
			// RequestAllSport.
			String data = RequestUtils.get("sports/v_type");
			RequestAllSport result = mGson.fromJson(data,
					RequestAllSport.class);
			if (result == null) {
				throw new WeltelorException(new Result(
						"-1000"));
			}
			if (result.getCode() != 200) {
				throw new WeltelorException(new Result(result.getCode() + "",
						result.getMessage()));
			}
			return result;
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}
	}

	/**
	 * 查询所有消息数目
	 */
	public String RequestNewsNumber(HashMap<String, String> mHashMap)
			throws WeltelorException {
		String data;
		try {
			// Raw GET of "members/news?..."; the body is returned only after the call succeeds,
			// since both failure paths throw.
			String houzuio = jieximapToGet(mHashMap);
			data = RequestUtils.get("members/news" + houzuio);
		} catch (IOException e) {
			throw new WeltelorException(e, new Result("-1"));
		} catch (JsonParseException e) {
			throw new WeltelorException(e, new Result("-2"));
		}

		return data;
	}

	// Map转换为字符串（Psot方式）
	private String jieximapToPsot(Map<String, String> params) {
		// Builds "key=value&key=value" for form bodies and upload query strings. Keys are inserted
		// as is; values are UTF-8 URL-encoded, with null turned into "". For example, {name:"a b",
		// id:null} gives "name=a+b&id=", in the map's iteration order.
		StringBuilder sb = new StringBuilder();
		// A null or empty map skips the loop and returns "", which keeps deleteCharAt from running
		// on an empty builder.
		if (params != null && params.size() != 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				try {
					// If encoding threw, the key and "=" would already be appended without a
					// value. UTF-8 is always available on Java, so that branch does not occur in
					// practice.
					sb.append(entry.getKey())
							.append("=")
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Every pair is followed by "&", so the string always has exactly one surplus "&"
				// at the end after the loop.
				sb.append("&");
			}
			// Drops that final "&". For example, "a=1&b=2&" becomes "a=1&b=2".
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	// Map转换为字符串（Psot方式，值按 utf-8 编码）
	private String jieximapToPsotString(Map<String, String> params) throws UnsupportedEncodingException {
		// Variant for some posts: it concatenates without a StringBuilder and keeps the trailing
		// "&". For example, {a:"1"} gives "a=1&". String.valueOf turns a null value into the text
		// "null".
		String sbPost = "";
		if (params != null && params.size() != 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Encoding failure is not caught here. It propagates as
				// UnsupportedEncodingException, which callers catch as IOException.
				sbPost = sbPost + entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8") + "&";
			}
			return sbPost;
		}
		return sbPost;
	}

	// Map转换为路径
	private String jieximapToGet(Map<String, String> params) {
		// Builds a query string that always starts with "?". It is appended directly to a path, so
		// no "?" appears in callers' path literals.
		StringBuilder sb = new StringBuilder();
		// Added before the size check, so a null or empty map still yields "?" and URLs such as
		// "courses?" are requested.
		sb.append("?");
		if (params != null && params.size() != 0) {
			// Same per-pair encoding as jieximapToPsot. For example, {id:"7"} gives "?id=7".
			for (Map.Entry<String, String> entry : params.entrySet()) {
				try {
					sb.append(entry.getKey())
							.append("=")
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				sb.append("&");
			}
			// Removes the "&" after the last pair. Because the "?" is always present, the builder
			// is never empty at this point.
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

}
