/*
 * Static helpers that turn strings and the system clock into display text: they re-format date
 * strings and print current or shifted dates and weekdays with SimpleDateFormat, format money and
 * scores with DecimalFormat, split card numbers into groups and mask phone numbers. Each method
 * builds its own formatter on every call, so no formatter state is shared between calls. parseDate
 * and getFormateMoney catch their own errors and pass them to the package's Log wrapper, which
 * adds its prefix to the tag and prints only in debuggable builds.
 */
package com.weltelor.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转化的工具类
 * 
 */
public class FormatUtil
{

    /**
     * Log prefixes this tag, so entries from this class appear as ZenDai-FormatUtil.
     */
    private static final String TAG = "FormatUtil";
    public static final String FORMAT_DATA_DEFAULT = "yyyy-MM-dd";
    /**
     * Two-digit month, a dot, then two-digit day, with no year.
     */
    public static final String FORMAT_DATA="MM.dd";
    private static final String FORMAT_WEEK_DEFAULT = "EEEE";
    /**
     * Grouping with two fixed decimals: 1234.5 becomes 1,234.50 and 0.5 becomes 0.50.
     */
    private static final String MONEY_ZENDAI_FORMAT = "#,##0.00";
    /**
     * One decimal place and no grouping: 4.56 becomes 4.6 and 7 becomes 7.0.
     */
    private static final String SCORE_WELTELOR_FORMAT = "0.0";
    /** 手机号隐藏开始的位置 */
    private static final int PHONE_HIDE_START = 3;
    /** 手机号隐藏结束的位置 */
    private static final int PHONE_HIDE_END = 6;

    /**
     * 日期转换
     * 
     * @param dateString
     *            需要转换的日期
     * @param sourceFormat
     *            源格式，如"yyyy-MM-dd HH:mm:ss"
     * @param targetFormat
     *            目标格式，如"yyyy-MM-dd"
     * @return String
     */
    public static String parseDate(String dateString, String sourceFormat,
            String targetFormat)
    {
        // Stays empty on any failure, such as a null or unparseable input or an invalid pattern,
        // because the catch below only logs.
        String result = "";
        try
        {
            SimpleDateFormat format = new SimpleDateFormat(sourceFormat);
            // Trimming lets leading and trailing spaces through, and parse ignores any text left
            // over after a match of sourceFormat rather than rejecting it.
            String useDateTimeCopy = dateString.trim();
            Date date = format.parse(useDateTimeCopy);
            // The same formatter is switched to the target pattern, so the Date parsed with the
            // source pattern is printed in the new one, using the default locale and time zone.
            format.applyPattern(targetFormat);
            result = date == null ? "" : format.format(date);
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * 把string数据格式化成指定的金额样式显示
     * 
     * @param money
     *            需要格式化的金额数字
     * @return 指定样式的金额字符串，出错时为 0.00
     */
    public static String getFormateMoney(String money, String formateStr)
    {
        // The fallback is 0.00 whatever formateStr is, so a bad score passed through
        // getWeltelorFormateScore also returns 0.00 rather than 0.0.
        String result = "0.00";
        try
        {
            Format formate = new DecimalFormat(formateStr);
            // Null or non-numeric text throws here, the catch logs it, and the fallback is
            // returned.
            double tempDoubleValue = Double.parseDouble(money);
            result = formate.format(tempDoubleValue);
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    public static String getZenDaiFormateMoney(String money)
    {
        return getFormateMoney(money, MONEY_ZENDAI_FORMAT);
    }

    public static String getWeltelorFormateScore(String score)
    {
        return getFormateMoney(score, SCORE_WELTELOR_FORMAT);
    }

    /**
     * 把银行卡的卡号用空格进行分隔
     * 
     * @param cardNo
     *            卡号
     * @return 用空格进行分隔的卡号
     */
    public static String splitCardNoBySpace(String cardNo)
    {
        // Null and empty input both return an empty string.
        if (!TextUtils.isEmpty(cardNo))
        {
            StringBuilder builder = new StringBuilder();
            int length = cardNo.length();
            int sectionLength;
            // The section count is the length divided by four, rounded up: 16 characters give 4
            // sections and 19 give 5.
            if (length % 4 == 0)
            {
                sectionLength = length / 4;
            }
            else
            {
                sectionLength = length / 4 + 1;
            }
            for (int i = 0; i < sectionLength; i++)
            {
                // Only the last section omits the trailing space and takes whatever remains, so 19
                // characters come out as 4+4+4+4+3 with four spaces and none at the end.
                if (i == sectionLength - 1)
                { // 最后一部分处理
                    builder.append(cardNo.substring(i * 4, length));
                }
                else
                {
                    builder.append(cardNo.substring(i * 4, i * 4 + 4));
                    builder.append(" ");
                }
            }
            return builder.toString();
        }
        else
        {
            return "";
        }
    }

    /**
     * 格式化电话号码
     * 
     * @param info
     *            需要格式化的号码
     * @return 隐藏部分字符的电话号码， int PHONE_HIDE_END 为 6.
     */
    public static String formatterPhone(String info)
    {
        String formatterInfo = "";
        if (info == null)
        {
            formatterInfo = "";
        }
        else
        {
            char[] temp = info.toCharArray();
            if (TextUtils.isEmpty(info))
            {
                new NullPointerException("info is null");
            }
            // Input of three characters or fewer, including an empty string, leaves the result
            // empty.
            if (temp.length > PHONE_HIDE_START)
            {
                for (int i = 0; i < temp.length; i++)
                {
                    // Indices 3 through 6 inclusive become stars, so abcdefghijk becomes
                    // abc****hijk; input of 4 to 7 characters is masked from index 3 to its end,
                    // so abcde becomes abc**.
                    if (i >= PHONE_HIDE_START && i <= PHONE_HIDE_END)
                    {
                        formatterInfo += "*";
                    }
                    else
                    {
                        formatterInfo += temp[i];
                    }
                }
            }
            else
            {
                new IllegalArgumentException("argument is illegal");
            }
        }
        return formatterInfo;
    }

    /**
     * 获取当前日期的字符串形式
     * 
     * @param format
     *            返回日期字符串的格式化类型，如“yyyy-MM-dd”
     */
    public static String getCurrentDate(String format)
    {
        // Uses the default locale and time zone; an invalid pattern throws
        // IllegalArgumentException out of this method, unlike parseDate.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 获取当前日期星期
     */
    public static String getCurrentWeek()
    {
        // EEEE prints the full weekday name in the default locale, so the text depends on the
        // device language.
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_WEEK_DEFAULT);
        Date curDate = new Date();// 获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 获取延时若干天后的日期
     * 
     * @param format
     *            返回日期字符串的格式化类型，如“yyyy-MM-dd”
     * @param delay
     *            延时天数
     */
    public static String getCurrentDate(String format, int delay)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // The 86400L literal makes the product a long, so large delays do not overflow int; a
        // negative delay gives an earlier day, and each day is a fixed 24-hour step.
        Date curDate = new Date(System.currentTimeMillis() + 86400L * delay
                * 1000);// 当前时间加上延时天数
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 获取延时若干天后的星期
     * 
     * @param delay
     *            延时天数
     */
    public static String getCurrentWeek(int delay)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_WEEK_DEFAULT);
        // Uses the same fixed 24-hour offset as getCurrentDate(format, delay), so both methods
        // land on the same day for the same delay.
        Date curDate = new Date(System.currentTimeMillis() + 86400L * delay
                * 1000);// 当前时间加上延时天数
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 以一个特定的时间格式去返回当前时间
     * 
     * @param format
     *            字符格式，如“yyyy-MM-dd”
     * @return 返回当前的日期
     */
    public static String getCurrentTime(String format)
    {
        Date date = new Date();
        // Unlike getCurrentDate(format), this passes the locale explicitly, though it is the same
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        String currentTime = sdf.format(date);
        return currentTime;
    }

    /**
     * 以“yyyy-MM-dd  HH:mm:ss”格式返回当前时间
     * 
     * @return 返回当前的日期
     */
    public static String getCurrentTime()
    {
        // Two spaces separate the date from the time in this pattern.
        return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
    }

    @SuppressLint("SimpleDateFormat")
    public static Date ConverToDate(String strDate) throws Exception
    {
        // A string that does not start with a yyyy-MM-dd date throws ParseException to the caller;
        // a match gives midnight in the default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.parse(strDate);
    }
}
