/*
 * Collects the app's shared constants: string keys for request parameters, response fields and
 * intent extras, and int codes. Several int codes share a value: 5, 6 and 12 appear twice each, 10
 * three times, and 1, 2, 3 and 9 recur as well. A few string keys also share text, so only where a
 * constant is used, not its value, tells such constants apart.
 */
package com.weltelor.utils;

public class VariateUtil {

	/**
	 * 200 is the HTTP OK status.
	 */
	public static final int HTTP_CODE = 200;

	public static final String ID = "id";

	public static final int TYPE = 14;

	public static final String API_KEY = "api_key";

	// 状态参数
	public static final String STATUS = "status";

	public static final String DATA = "data";

	public static final String CODE = "code";

	public static final String NUMBER = "number";

	public static final String KEYWORDS = "keywords";
	public static final String Message = "message";

	public static final String SEARCH_STRING = "search_string";

	public static final String PLACE = "place";

	public static final int Android = 1;

	// 常动动服务电话
	public static final String ServicePhone = "400-0000-000";

	public static final String AllMoney = "allmoney";

	public static final String Web_URL = "web_url";

	// 常动动SD卡文件路径
	public static final String CHE_PATH = "weltelor/Cache";

	public static final String CHOOSE_ITEM = "chooseItem";

	/**
	 * These three take the distinct values 1 to 3, so they can be switched on directly.
	 */
	public static final int CHOOSE_COACH = 1;
	public static final int CHOOSE_COURSE = 2;
	public static final int CHOOSE_VENUE = 3;

	// 真实姓名
	public static final int REAL_NAME = 1;
	// id号
	public static final int ID_NUMBER = 2;
	// 课程日期
	public static final int COURSE_DATE = 3;
	// 详情
	public static final int COURSE_DETAIL = 4;
	// 课时数
	public static final int COURSE_KESHI = 5;
	// 身份 证正面照片
	public static final int ID_ZHENG = 5;
	// 身份证反面照片
	public static final int ID_FAN = 6;
	// 开始时间
	public static final int COURSE_TIME = 6;
	// 自理照片
	public static final int PHOTO_ZILI = 7;
	// 授课场地
	public static final int COURSE_VENUE = 8;
	// 授课方式
	public static final int COURSE_FANGSHI = 9;
	/**
	 * IS_FIELD, IS_FREE and START_NUMBER reuse the values of ID_NUMBER (2), COURSE_DATE (3) and
	 * COURSE_FANGSHI (9), so a receiver switching on the value can't tell each pair apart.
	 */
	public static final int IS_FIELD = 2;
	public static final int IS_FREE = 3;
	public static final int START_NUMBER = 9;
	// 结课日期
	public static final int COURSE_END_DATE = 11;
	// 教练照片
	public static final int COACH_PHOTO = 12;
	// 地区
	public static final int AREA = 15;
	// 商圈
	public static final int CIRCLE = 16;
	// 课程优惠
	public static final int COURSE_YOUHUI = 10;
	// 课程暂停时间
	public static final int COURSE_STOP_DATE = 12;
	public static final int BANK = 13;
	/**
	 * Detail shares 10 with COURSE_YOUHUI and JIANJIE.
	 */
	public static final int Detail = 10;
	// 自我简介
	public static final int JIANJIE = 10;
	// 场馆管理中的编辑
	public static final int VENUE_EDIT = 4;

	/**
	 * ADDRESS_EDIT equals COURSE_DATE and IS_FREE (3), and CouponReslut equals REAL_NAME,
	 * CHOOSE_COACH and other codes at 1.
	 */
	public static final int ADDRESS_EDIT = 3;
	public static final int CouponReslut = 1;

	public static final String CouponShowCheck = "couponshowcheck";

	public static final String SPORTS_TYPE_ID = "sports_type_id";

	public static final String SPORTS_CATEGORIES_ID = "sports_categories_id";

	public static final String INTENT_COURSE_STOPDATE = "stopdate";

	/**
	 * INTENT_ID_NUMBER is a string key, whereas ID_NUMBER above is the int code 2.
	 */
	public static final String INTENT_ID_NUMBER = "id_number";

	public static final String INTENT_NAME = "name";

	public static final String INTENT_COURSE_YOUHUI_ZHEKOU = "youhui_zhekou";

	public static final String INTENT_COURSE_YOUHUI_NUMBER = "youhui_number";

	public static final String INTENT_COURSE_START = "start_time";

	public static final String INTENT_COURSE_FANGSHI_TYPE = "fangshi_type";

	public static final String INTENT_COURSE_VENUE_DETAILS = "venue_detail";

	public static final String INTENT_COURSE_DTAILS = "course_detail";

	/**
	 * INTENT_COURSE_CIRCLE_ID and INTENT_COURSE_AREA_ID are both "area_id", and both name keys are
	 * "area_name". A Bundle keeps one value per key, so putting circle and area into the same
	 * Intent leaves only the last one put.
	 */
	public static final String INTENT_COURSE_CIRCLE_ID = "area_id";

	public static final String INTENT_COURSE_CIRCLE_NAME = "area_name";

	public static final String INTENT_COURSE_AREA_ID = "area_id";

	public static final String INTENT_COURSE_AREA_NAME = "area_name";

	/**
	 * These intent keys are spelled longitude and latitude, while POST_LAT and POST_LNG use lat
	 * and lng, so the two sets of keys don't match.
	 */
	public static final String INTENT_COURSE_LONGITUDE = "longitude";

	public static final String INTENT_COURSE_LATITUDE = "latitude";

	public static final String INTENT_BANK_NAME = "bank_name";

	public static final String INTENT_BANK_NUMBER = "bank_number";

	public static final String INTENT_ADDRESS_EDIT = "address_edit";

	public static final String INTENT_COACH_TYPE = "coach_type";

	/**
	 * The value is spelled "cocah_jianjie", so sender and receiver must both use this constant for
	 * the key to match.
	 */
	public static final String INTENT_COACH_JIANJIE = "cocah_jianjie";

	public static final String INTENT_VENUE_EDIT = "venue_edit";

	public static final String INTENT_COURSE_NUMBER = "course_number";

	public static final String INTENT_COURSE_NAME = "course_name";

	public static final String INTENT_COURSE_END = "end_time";

	public static final String INTENT_COURSE_DATE = "course_date";

	public static final String INTENT_COURSE_TYPE_ID = "course_type_id";

	public static final String DESCRIPTION = "description";

	public static final String FACILITY = "facility";

	public static final String TEACHING_OBJECT = "teaching_object";

	public static final String TEACHING_METHODS = "teaching_methods";

	public static final String FILTRATE = "filtrate";

	public static final String COACHES_ID = "coaches_id";

	public static final String COURSES_ID = "courses_id";

	public static final String PRICE = "price";

	public static final String START_DAY = "start_day";

	public static final String END_DAY = "end_day";

	public static final String WHICH_DAY = "which_day";

	public static final String TEACH_TIME = "teach_time";

	public static final String VENUES_ID = "venues_id";

	public static final String COURSE_ID = "course_id";

	public static final String STOCKS = "stocks";

	public static final String DATE_TIME = "date_time";

	public static final String ORDER_TYPE = "order_type";

	/**
	 * The order type values are the strings "1" to "5", unlike the int codes above.
	 */
	public static final String ORDER_TYPE_ALL = "1";

	public static final String ORDER_TYPE_DAI = "2";

	public static final String ORDER_TYPE_YI = "3";

	public static final String ORDER_TYPE_JX = "4";
	public static final String ORDER_TYPE_COMMENT = "5";

	public static final String COUPON_ID = "coupon_id";

	public static final String DISCOUNT_THRESHOLD = "discount_threshold";

	public static final String DISCOUNT_VALUE = "discount_value";

	public static final String CLASS_NUMBER = "class_number";

	public static final String PLATFORM = "platform";

	public static final String orders_no = "orders_no";

	public static final String tradeNo = "tradeNo";

	public static final String content = "content";

	public static final String score = "score";

	/**
	 * These int codes are separate from the string keys INTENT_COURSE_NAME and POST_COURSE_NAME,
	 * and they share 1 and 2 with REAL_NAME and ID_NUMBER.
	 */
	public static final int COURSE_NAME = 1;

	public static final int COURSE_NUMBER = 2;

	public static final String CommentId = "comment_id";

	public static final String DISTRICT = "district";

	public static final String OPEN = "open";

	public static final String PAGE = "page";

	public static final String MAXPAGE = "maxpage";

	/**
	 * USER_RETURN is 9, which is also the value of COURSE_FANGSHI and START_NUMBER.
	 */
	public static final int USER_LOGIN = 1;

	public static final int USER_LOGIN_LOGOUT = 2;

	public static final int USER_RETURN = 9;

	public static final String POST_PAUSE_TIME = "pause_time";

	/**
	 * POST_COACH_ID is "coach_id", singular, while COACHES_ID is "coaches_id", so the two keys are
	 * not interchangeable.
	 */
	public static final String POST_COACH_ID = "coach_id";

	public static final String POST_VENUE_ID = "venue_id";

	/**
	 * POST_COURSE_ID and POST_COURSE_NAME have the same text as COURSE_ID and INTENT_COURSE_NAME,
	 * so either constant reads the same field.
	 */
	public static final String POST_COURSE_ID = "course_id";

	public static final String POST_COURSE_NAME = "course_name";
	/**
	 * post提交照片参数
	 */
	public static final String POST_PHOTO_MEMBER_ID = "member_id";

	public static final String POST_PHOTO_TOKEN = "token";

	public static final String POST_PHOTO_TYPE = "type";

	/**
	 * 完善教练信息
	 */
	public static final String POST_COACH_TYPE = "is_coach";

	public static final String POST_COACH_NAME = "coach_name";

	public static final String POST_COACH_GENDER = "gender";

	public static final String POST_COACH_SPORT_TYPE = "sport_type";

	public static final String POST_COACH_IDCARD = "id_card";

	public static final String POST_COACH_WORK_AGE = "work_age";

	public static final String POST_COACH_COACH_DESC = "coach_desc";

	public static final String POST_COACH_SERVICE_NAME = "service_area_name";

	public static final String POST_LAT = "lat";

	public static final String POST_LNG = "lng";

	public static final String POST_COACH_ADDRESS = "address";

	/**
	 * Its text is "venues_id", the same as VENUES_ID.
	 */
	public static final String POST_COACH_VENUE_NAME = "venues_id";

	public static final String POST_COACHES_NAME = "coaches_name";

	public static final String POST_COACH_TEACH_DAY = "teach_day";

	public static final String POST_AREA = "area";

	public static final String POST_CIRCLE = "circle";

}
