/*
 * Stores three independent groups of values in separate SharedPreferences files. The coach
 * certification draft and its status flag go in coach_name, the course publishing draft and its
 * status flag go in CourseInfo, and the login name, login state, push switch and network switch go
 * in LoginInfo. Save methods copy each field of an entry into an editor and commit synchronously.
 * Load methods build a new entry from the same keys, with empty-string, 0 or false defaults. Both
 * drafts store a photo list under the same Status_size and Status_i keys, which cannot clash
 * because they live in different files. Every method does nothing, or returns null or false, when
 * the context is null.
 */
package com.weltelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltelor.entry.ReleaseCourseSavaEntry;
import com.weltelor.entry.SaveCoachAuthenticationEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类，保存用户信息等。
 * 
 */
public class SharedPreferencesUtil
{

    /**
     * File for the login and settings values; the coach and course drafts use COACH_NAME and
     * COURSE_NAME as their file names instead.
     */
    private static final String FILE_NAME = "LoginInfo";
    private static final String LGOIN_NAME = "Login_name";
    private static final String LGOIN_STATE = "Login_state";
    private static final String PUSH_STATE = "push_state";
    private static final String WIFI_STATE = "wifi_state";
    /**
     * The same key holds two separate flags, one in the coach file and one in the course file;
     * LoginInfo does not use it.
     */
    private static final String PUSH_SAVE_STATUS = "save_status";// 备份状态

    /** *************************保存教练]*********************************** */
    private static final String CoachName = "CoachName";
    private static final String CoachSex = "CoachSex";
    private static final String CoachNumber = "CoachNumber";
    private static final String CoachAddress = "CoachAddress";
    /**
     * Not a key: this is the preferences file name for the coach draft, even though it sits among
     * the coach keys.
     */
    private static final String COACH_NAME = "coach_name";
    private static final String CoachZhengPhoto = "CoachZhengPhoto";
    private static final String CoachFanPhoto = "CoachFanPhoto";
    private static final String CoachType = "CoachType";
    private static final String CoachTypeId = "CoachTypeId";
    private static final String CoachYear = "CoachYear";
    /**
     * Stored as a boolean, unlike the other coach fields, which are all strings.
     */
    private static final String CheckStatus = "CheckStatus";
    private static final String CoachVenue = "CoachVenue";
    private static final String CoachVenueId = "CoachVenueId";
    private static final String ChooseStatus = "ChooseStatus";

    /** *************************保存课程的备份*********************************** */
    private static final String PUSH_CourseName = "PUSH_CourseName";
    private static final String PUSH_CourseTypeName = "PUSH_CourseTypeName";
    private static final String PUSH_CourseTypeid = "PUSH_CourseTypeid";
    private static final String PUSH_CourseContent = "PUSH_CourseContent";
    private static final String PUSH_CourseDuiXiang = "PUSH_CourseDuiXiang";
    /**
     * PUSH_CourseFangShi and PUSH_CourseSheShi hold ints; every other course key holds a string.
     */
    private static final String PUSH_CourseFangShi = "PUSH_CourseFangShi";
    private static final String PUSH_CourseAddress = "PUSH_CourseAddress";
    private static final String PUSH_CourseSheShi = "PUSH_CourseSheShi";
    private static final String PUSH_CourseStartDate = "PUSH_CourseStartDate";
    private static final String PUSH_CourseEndDate = "PUSH_CourseEndDate";
    private static final String PUSH_CourseTime = "PUSH_CourseTime";
    private static final String PUSH_CourseWeek = "PUSH_CourseWeek";
    private static final String PUSH_CourseMoney = "PUSH_CourseMoney";
    private static final String PUSH_CourseKeShi = "PUSH_CourseKeShi";
    private static final String PUSH_CourseYouHuiNumber = "PUSH_CourseYouHuiNumber";
    private static final String PUSH_CourseYouHuiZheKou = "PUSH_CourseYouHuiZheKou";
    private static final String PUSH_CourseNumber = "PUSH_CourseNumber";
    /**
     * Preferences file name for the course draft, not a key.
     */
    private static final String COURSE_NAME = "CourseInfo";

    /**
     * 保存教练认证信息的备份
     */
    public static void SaveCaoch(SaveCoachAuthenticationEntry Coach,
            Context mContext)
    {
        // Only the context is checked, so Coach must not be null.
        if (mContext != null)
        {
            // MODE_PRIVATE 指定操作模式
            SharedPreferences sp = mContext
                    .getSharedPreferences(COACH_NAME, 0);
            SharedPreferences.Editor editor = sp.edit();
            // A null getter result acts as a remove of that key, so LoadCoachDate then gets the
            // empty-string default for it.
            editor.putString(CoachName, Coach.getCoachName());
            editor.putString(CoachSex, Coach.getCoachSex());
            editor.putString(CoachAddress, Coach.getCoachAddress());
            editor.putString(CoachVenue, Coach.getCoachVenue());
            editor.putString(CoachVenueId, Coach.getCoachVenueId());
            editor.putString(CoachNumber, Coach.getCoachNumber());
            editor.putString(CoachZhengPhoto, Coach.getCoachZhengPhoto());
            editor.putString(CoachFanPhoto, Coach.getCoachFanPhoto());
            editor.putString(CoachType, Coach.getCoachType());
            editor.putString(CoachYear, Coach.getCoachYear());
            editor.putBoolean(CheckStatus, Coach.isCheckStatus());
            editor.putString(ChooseStatus, Coach.getChooseStatus());
            editor.putString(CoachTypeId, Coach.getCoachTypeId());
            List<String> mList = Coach.getCoachPhotoZili();
            // The photo list is stored as "Status_size" plus "Status_0".."Status_n-1". A null
            // list writes nothing, so a previously saved list stays in place.
            if (mList != null)
            {
                // Clears entries left over from a longer earlier list: an old size of 5 and a new
                // size of 2 removes Status_2 to Status_4, so a later load never picks up stale
                // photos. The old size is read from the file before this edit is committed.
                for (int i = mList.size(); i < sp.getInt("Status_size", 0); i++)
                {
                    editor.remove("Status_" + i);
                }
                editor.putInt("Status_size", mList.size()); // 存入数组的长度
                for (int i = 0; i < mList.size(); i++)
                {// 循环保存数组元素
                    editor.remove("Status_" + i);
                    editor.putString("Status_" + i, mList.get(i));
                }
            }
            // commit writes synchronously on the calling thread and returns whether it succeeded;
            // this method ignores that result.
            editor.commit();
        }
    }

    /** *s************************获得当前备份的对象********************************** */

    public static SaveCoachAuthenticationEntry LoadCoachDate(Context mContext)
    {
        // Stays null only when the context is null; otherwise an entry is always returned, filled
        // with defaults if nothing was saved.
        SaveCoachAuthenticationEntry mCoachSavaEntry = null;
        if (mContext != null)
        {
            SharedPreferences sp = mContext
                    .getSharedPreferences(COACH_NAME, 0);
            // A size of 0, including a list that was never saved, gives an empty list rather than
            // null; a missing Status_i key adds a null element.
            int size = sp.getInt("Status_size", 0);
            List<String> mList = new ArrayList<String>();
            for (int i = 0; i < size; i++)
            {
                mList.add(sp.getString("Status_" + i, null));
            }
            mCoachSavaEntry = new SaveCoachAuthenticationEntry();
            mCoachSavaEntry.setCoachName(sp.getString(CoachName, ""));
            mCoachSavaEntry.setCoachSex(sp.getString(CoachSex, ""));
            mCoachSavaEntry.setCoachAddress(sp.getString(CoachAddress, ""));
            mCoachSavaEntry.setCoachVenue(sp.getString(CoachVenue, ""));
            mCoachSavaEntry.setCoachVenueId(sp.getString(CoachVenueId, ""));
            mCoachSavaEntry.setCoachNumber(sp.getString(CoachNumber, ""));
            mCoachSavaEntry.setCoachZhengPhoto(sp.getString(CoachZhengPhoto, ""));
            mCoachSavaEntry.setCoachFanPhoto(sp.getString(CoachFanPhoto, ""));
            mCoachSavaEntry.setCoachTypeId(sp.getString(CoachTypeId, ""));
            mCoachSavaEntry.setCoachPhotoZili(mList);
            mCoachSavaEntry.setCoachType(sp.getString(CoachType, ""));
            mCoachSavaEntry.setCoachYear(sp.getString(CoachYear, ""));
            // False when the draft was never saved.
            mCoachSavaEntry.setCheckStatus(sp.getBoolean(CheckStatus, false));
            mCoachSavaEntry.setChooseStatus(sp.getString(ChooseStatus, ""));
        }
        return mCoachSavaEntry;
    }

    /**
     * 判断获取教练信息状态
     */

    public static void SaveCoachStatus(Context mContext, boolean state)
    {
        if (mContext != null)
        {
            // MODE_PRIVATE 指定操作模式
            SharedPreferences sp = mContext
                    .getSharedPreferences(COACH_NAME, 0);
            // This flag is independent of the course flag stored under the same key in CourseInfo.
            sp.edit().putBoolean(PUSH_SAVE_STATUS, state).commit();
        }
    }

    public static boolean LoadCoachStatus(Context mContext)
    {
        if (mContext != null)
        {
            SharedPreferences sp = mContext
                    .getSharedPreferences(COACH_NAME, 0);
            // A flag that was never stored reads as true; a null context returns false instead.
            return sp.getBoolean(PUSH_SAVE_STATUS, true);
        }
        return false;
    }

    /** *s************************发布课程的备份********************************** */

    public static void SaveCourse(ReleaseCourseSavaEntry course, Context mContext)
    {
        // As in SaveCaoch, course must not be null, and its photo list is kept under Status_size
        // and Status_i, here in the CourseInfo file.
        if (mContext != null)
        {
            // MODE_PRIVATE 指定操作模式
            SharedPreferences sp = mContext
                    .getSharedPreferences(COURSE_NAME, 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(PUSH_CourseName, course.getCourseName());
            editor.putString(PUSH_CourseTypeName, course.getCourseTypeName());
            editor.putString(PUSH_CourseTypeid, course.getCourseTypeid());
            editor.putString(PUSH_CourseContent, course.getCourseContent());
            editor.putString(PUSH_CourseDuiXiang, course.getCourseDuiXiang());
            // The two int fields are written with putInt, and LoadCourse reads them back with a
            // default of 0.
            editor.putInt(PUSH_CourseFangShi, course.getCourseFangShi());
            editor.putString(PUSH_CourseAddress, course.getCourseAddress());
            editor.putInt(PUSH_CourseSheShi, course.getCourseSheShi());
            editor.putString(PUSH_CourseStartDate, course.getCourseStartDate());
            editor.putString(PUSH_CourseEndDate, course.getCourseEndDate());
            editor.putString(PUSH_CourseTime, course.getCourseTime());
            editor.putString(PUSH_CourseWeek, course.getCourseWeek());
            editor.putString(PUSH_CourseMoney, course.getCourseMoney());
            editor.putString(PUSH_CourseKeShi, course.getCourseKeShi());
            editor.putString(PUSH_CourseYouHuiNumber,
                    course.getCourseYouHuiNumber());
            editor.putString(PUSH_CourseYouHuiZheKou,
                    course.getCourseYouHuiZheKou());
            editor.putString(PUSH_CourseNumber,
                    course.getCourseNumber());
            List<String> mList = course.getCoursePhoto();
            // A null photo list leaves earlier saved entries untouched.
            if (mList != null)
            {
                // Same clearing as in SaveCaoch: entries above the new size are removed, and the
                // old size comes from this file's own Status_size.
                for (int i = mList.size(); i < sp.getInt("Status_size", 0); i++)
                {
                    editor.remove("Status_" + i);
                }
                editor.putInt("Status_size", mList.size()); // 存入数组的长度
                for (int i = 0; i < mList.size(); i++)
                {// 循环保存数组元素
                    editor.remove("Status_" + i);
                    editor.putString("Status_" + i, mList.get(i));
                }
            }
            // Synchronous commit; the success result is not checked.
            editor.commit();
        }
    }

    public static ReleaseCourseSavaEntry LoadCourse(Context mContext)
    {
        // Null only when the context is null; otherwise a filled or default entry is returned.
        ReleaseCourseSavaEntry mCourseSavaEntry = null;
        if (mContext != null)
        {
            SharedPreferences sp = mContext
                    .getSharedPreferences(COURSE_NAME, 0);
            // Uses this file's Status_size, which is independent of the coach draft's count.
            int size = sp.getInt("Status_size", 0);
            List<String> mList = new ArrayList<String>();
            for (int i = 0; i < size; i++)
            {
                mList.add(sp.getString("Status_" + i, null));
            }
            mCourseSavaEntry = new ReleaseCourseSavaEntry();
            mCourseSavaEntry.setCourseName(sp.getString(PUSH_CourseName, ""));
            mCourseSavaEntry.setCourseTypeName(sp.getString(PUSH_CourseTypeName,
                    ""));
            mCourseSavaEntry.setCourseTypeid(sp.getString(PUSH_CourseTypeid, ""));
            mCourseSavaEntry.setCourseContent(sp
                    .getString(PUSH_CourseContent, ""));
            // When no photos were saved, an empty list is passed, not null.
            mCourseSavaEntry.setCoursePhoto(mList);
            mCourseSavaEntry.setCourseDuiXiang(sp.getString(PUSH_CourseDuiXiang,
                    ""));
            // 0 when the draft was never saved, the same as for the facility field below.
            mCourseSavaEntry.setCourseFangShi(sp.getInt(PUSH_CourseFangShi, 0));
            mCourseSavaEntry
                    .setCourseAddress(sp.getString(PUSH_CourseAddress, ""));
            mCourseSavaEntry.setCourseSheShi(sp.getInt(PUSH_CourseSheShi, 0));
            mCourseSavaEntry.setCourseStartDate(sp.getString(
                    PUSH_CourseStartDate, ""));
            mCourseSavaEntry
                    .setCourseEndDate(sp.getString(PUSH_CourseEndDate, ""));
            mCourseSavaEntry.setCourseTime(sp.getString(PUSH_CourseTime, ""));
            mCourseSavaEntry.setCourseWeek(sp.getString(PUSH_CourseWeek, ""));
            mCourseSavaEntry.setCourseMoney(sp.getString(PUSH_CourseMoney, ""));
            mCourseSavaEntry.setCourseKeShi(sp.getString(PUSH_CourseKeShi, ""));
            mCourseSavaEntry.setCourseYouHuiNumber(sp.getString(
                    PUSH_CourseYouHuiNumber, ""));
            mCourseSavaEntry.setCourseYouHuiZheKou(sp.getString(
                    PUSH_CourseYouHuiZheKou, ""));
            mCourseSavaEntry.setCourseNumber(sp.getString(
                    PUSH_CourseNumber, ""));
        }
        return mCourseSavaEntry;
    }

    /**
     * 判断获取课程备份状态
     */

    public static void SaveStatus(Context mContext, boolean state)
    {
        if (mContext != null)
        {
            // MODE_PRIVATE 指定操作模式
            SharedPreferences sp = mContext
                    .getSharedPreferences(COURSE_NAME, 0);
            // Course-draft flag, kept apart from the coach flag stored under the same key in
            // coach_name.
            sp.edit().putBoolean(PUSH_SAVE_STATUS, state).commit();
        }
    }

    public static boolean LoadStatus(Context mContext)
    {
        if (mContext != null)
        {
            SharedPreferences sp = mContext
                    .getSharedPreferences(COURSE_NAME, 0);
            // Reads true until false has been stored.
            return sp.getBoolean(PUSH_SAVE_STATUS, true);
        }
        return false;
    }

    /**
     * 保存用户登录时的状态，登录验证
     */
    public static void Save(Context mContext, String name, boolean logining)
    {
        if (mContext != null)
        {
            // MODE_PRIVATE 指定操作模式
            SharedPreferences sp = mContext
                    .getSharedPreferences(FILE_NAME, 0);
            SharedPreferences.Editor editor = sp.edit();
            // The name is committed first and the login flag in a second commit through the same
            // editor, so each call writes twice; a null name removes the stored name, so LoadName
            // then returns null.
            editor.putString(LGOIN_NAME, name).commit();
            editor.putBoolean(LGOIN_STATE, logining).commit();
        }
    }

    /**
     * 保存推送
     */
    public static void SavePushState(Context mContext, boolean state)
    {
        if (mContext != null)
        {
            SharedPreferences sp = mContext
                    .getSharedPreferences(FILE_NAME, 0);
            // Read back by LoadPushState, which defaults to true.
            sp.edit().putBoolean(PUSH_STATE, state).commit();
        }
    }

    /**
     * 3G/WIFI开关
     */
    public static void SaveWifiState(Context mContext, boolean state)
    {
        if (mContext != null)
        {
            SharedPreferences sp = mContext
                    .getSharedPreferences(FILE_NAME, 0);
            // Read back by LoadWifiState, which also defaults to true.
            sp.edit().putBoolean(WIFI_STATE, state).commit();
        }
    }

    public static String LoadName(Context mContext)
    {
        String name = null;
        if (mContext != null)
        {
            SharedPreferences sp = mContext
                    .getSharedPreferences(FILE_NAME, 0);
            // Returns null both when no name was saved and when the context is null.
            name = sp.getString(LGOIN_NAME, null);
        }
        return name;
    }

    public static boolean LoadLoginState(Context mContext)
    {
        if (mContext != null)
        {
            SharedPreferences sp = mContext
                    .getSharedPreferences(FILE_NAME, 0);
            // False until Save has stored true.
            return sp.getBoolean(LGOIN_STATE, false);
        }
        return false;
    }

    public static boolean LoadPushState(Context mContext)
    {
        if (mContext != null)
        {
            SharedPreferences sp = mContext
                    .getSharedPreferences(FILE_NAME, 0);
            // A switch that was never set reads as on.
            return sp.getBoolean(PUSH_STATE, true);
        }
        return false;
    }

    public static boolean LoadWifiState(Context mContext)
    {
        if (mContext != null)
        {
            SharedPreferences sp = mContext
                    .getSharedPreferences(FILE_NAME, 0);
            // Also on by default; a null context reports off.
            return sp.getBoolean(WIFI_STATE, true);
        }
        return false;
    }
}
