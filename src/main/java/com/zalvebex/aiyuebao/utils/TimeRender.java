/*
 * Formats and parses dates with SimpleDateFormat patterns held in public constants, finds year and
 * month boundaries with Calendar, counts days between two date strings, turns millisecond counts
 * into clock strings, and opens a DatePickerDialog that writes the chosen date into an EditText.
 * Most methods build a fresh formatter per call, but getDate and dateCompare store theirs in the
 * shared static formatBuilder, and the picker callback writes the static nqMonth and nqDay before
 * building its text. Formatting uses the default locale.
 */
package com.zalvebex.aiyuebao.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeRender {
    private static SimpleDateFormat formatBuilder;
    private static String nqMonth;
    private static String nqDay;

    public static String DEFAULT_FORMAT = "yyyy-MM-dd";
    public static String DEFAULT_FORMAT_DAY = "dd";
    public static String DEFAULT_FORMAT_MONTH_DAY = "MM月dd日";
    public static String DEFAULT_FORMAT_LINE = "yyyy/MM/dd";
    public static String DEFAULT_FORMAT_TIME = "HH:mm:ss";
    public static String ALL_FORMAT_LINE = "yyyy-MM-dd HH:mm:ss";
    public static String ALL_FORMAT = "yyyyMMddHHmmss";
    public static String DEFAULT_FORMAT_SHOW = "yyyy年MM月dd日";

    /**
     * 根据指定格式返回当前日期
     *
     * @return 返回当前日期
     */
    public static String getDate(String format) {
        // Replaces the shared formatBuilder on every call, the same field dateCompare overwrites.
        formatBuilder = new SimpleDateFormat(format);
        return formatBuilder.format(new Date());
    }

    /**
     * 根据默认格式获取当前日期
     *
     * @return 返回当前日期
     */
    public static String getDate() {
        // Uses the pattern with date and time, yyyy-MM-dd HH:mm:ss.
        return getDate(ALL_FORMAT_LINE);
    }

    /**
     * 将日期转换成字符串
     */
    public static String formatDate(Date date) {
        SimpleDateFormat f = new SimpleDateFormat(DEFAULT_FORMAT);
        String sDate = f.format(date);
        return sDate;
    }

    public static String formatDay(Date date) {
        SimpleDateFormat f = new SimpleDateFormat(DEFAULT_FORMAT_DAY);
        String sDate = f.format(date);
        return sDate;
    }

    public static String formatMonthDay(Date date) {
        SimpleDateFormat f = new SimpleDateFormat(DEFAULT_FORMAT_MONTH_DAY);
        String sDate = f.format(date);
        return sDate;
    }

    /**
     * 将日期转成指定格式的字符串
     */
    public static String formatDate(Date date, String format) {
        SimpleDateFormat f = new SimpleDateFormat(format);
        String sDate = f.format(date);
        return sDate;
    }




    /**
     * 将字符串转成指定格式的日期
     *
     * @throws ParseException
     */
    public static Date parseStringDate(String dates, String format)
            throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(format);
        // SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next month
        // instead of failing; ParseException is thrown only when no date can be read from the
        // start of the string.
        Date date = f.parse(dates);
        return date;

    }

    /**
     * 获取指定年份的第一天
     */
    public static Date getCurrYearFirst(int year) {

        Calendar calendar = Calendar.getInstance();
        // Clearing every field leaves midnight on January 1 of the given year instead of keeping
        // today's date and time.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);

        Date currYearFirst = calendar.getTime();

        return currYearFirst;

    }

    /**
     * 获取指定年份的最后一天
     */
    public static Date getCurrYearLast(int year) {

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);

        // Rolling day-of-year back from day 1 wraps within the same year to its last day, 365 or
        // 366, without changing the year as add would.
        calendar.roll(Calendar.DAY_OF_YEAR, -1);

        Date currYearLast = calendar.getTime();

        return currYearLast;
    }

    /**
     * 获取本月第一天
     */
    public static String getMonthStart() {
        Calendar cal = new GregorianCalendar();
        // The current time of day is kept, but formatDate drops it by printing only yyyy-MM-dd.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return formatDate(cal.getTime());
    }

    /**
     * 获取本月最后一天
     */
    public static String getMonthEnd() {
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.MONTH, 1);//这里一定要在加一月
        // Day 0 of the next month resolves under lenient rules to the last day of the current
        // month, e.g. day 31 for a 31-day month.
        cal.set(Calendar.DAY_OF_MONTH, 0);
        return TimeRender.formatDate(cal.getTime());
    }

    /**
     * 获得本地当前时间
     */
    public static String getDayNew() {
        Calendar calendar = Calendar.getInstance();
        return TimeRender.formatDate(calendar.getTime());
    }

    public static void GetTime(Context arg0, String data, final EditText tvData) {
        // Expects three dash-separated numbers such as yyyy-MM-dd; fewer parts throw
        // ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException.
        String[] split = data.split("-");
        int yearZ = Integer.parseInt(split[0]);
        // DatePickerDialog months run from 0, so the parsed month is lowered by one here and
        // raised again in the callback.
        int monthZ = Integer.parseInt(split[1]) - 1;
        int dayZ = Integer.parseInt(split[2]);
        new DatePickerDialog(arg0, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Pads to two digits, e.g. monthOfYear 2 becomes "03" and dayOfMonth 7 becomes
                // "07", so the text matches yyyy-MM-dd.
                if ((monthOfYear + 1) < 10) {
                    nqMonth = "0" + (monthOfYear + 1);
                } else {
                    nqMonth = String.valueOf((monthOfYear + 1));
                }
                if ((dayOfMonth) < 10) {
                    nqDay = "0" + dayOfMonth;
                } else {
                    nqDay = String.valueOf((dayOfMonth));
                }
                tvData.setText(year + "-" + nqMonth + "-"
                        + nqDay);
            }
        }, yearZ, monthZ, dayZ).show();

    }

    /**
     * 字符串的日期格式的计算 比较两个日期相隔多少天
     */
    @SuppressWarnings("unused")
    public static int dateCompare(String jsTime, String nowTime) {
        long day = 0;
        // Both strings are read with yyyy-MM-dd, and the shared formatBuilder is overwritten.
        formatBuilder = new SimpleDateFormat(DEFAULT_FORMAT);
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = formatBuilder.parse(jsTime);
            d2 = formatBuilder.parse(nowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Positive when nowTime is after jsTime. The result is rounded to whole days, so a
        // one-hour clock change does not alter the count.
        day = Math.round((d2.getTime() - d1.getTime()) / (double) (24 * 60 * 60 * 1000));// 时间相减得到天数
        return (int) day;
    }

    /**
     * 毫秒转化时分秒
     */
    public static String ms2HMS(int _ms) {
        String HMStime = "";
        String hourStr = "";
        String wenshutr = "";
        String sedStr = "";
        // Integer division drops leftover milliseconds, e.g. 3,725,999 ms gives 3725 s, hour 1,
        // minute 2, second 5, and "01:02:05"; hours above 99 simply print with more digits.
        int ms = _ms / 1000;
        int hour = ms / 3600;
        int mint = ms % 3600 / 60;
        int sed = ms % 60;
        hourStr = String.valueOf(hour);

        if (hour < 10) {
            hourStr = "0" + hourStr;
        }
        wenshutr = String.valueOf(mint);
        if (mint < 10) {
            wenshutr = "0" + wenshutr;
        }
        sedStr = String.valueOf(sed);
        if (sed < 10) {
            sedStr = "0" + sedStr;
        }
        HMStime = hourStr + ":" + wenshutr + ":" + sedStr;
        return HMStime;
    }

    /**
     * 毫秒转化分秒
     */
    public static String ms2MS(int _ms) {
        String HMStime = "";
        String hourStr = "";
        String wenshutr = "";
        String sedStr = "";
        int ms = _ms / 1000;
        int hour = ms / 3600;
        // Hours fold into the minute count, e.g. 3,725,000 ms gives 2 plus 60, printed as "62:05".
        int mint = ms % 3600 / 60+(hour*60);
        int sed = ms % 60;
        wenshutr = String.valueOf(mint);
        if (mint < 10) {
            wenshutr = "0" + wenshutr;
        }
        sedStr = String.valueOf(sed);
        if (sed < 10) {
            sedStr = "0" + sedStr;
        }
        HMStime =  wenshutr + ":" + sedStr;
        return HMStime;
    }
}
