/*
 * Holds small string helpers plus a device identifier that is computed once and cached through
 * PrefsStore under SP_DEVICE_ID. The other methods work only on their arguments: capitalizing,
 * null handling, comma joining, compact count formatting, letter-only normalization and pulling
 * the last number out of text.
 */
package com.zalnoza.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	public static String getDeviceId(final Context context) {
		// The cached value wins; only an empty or missing entry triggers the lookup, whose result
		// is then saved so later calls return the same id.
		String device_id = (String) PrefsStore.get(context, "SP_DEVICE_ID", "");
		if (device_id == null || "".equals(device_id)) {
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);

				// Order of preference: telephony device id, then the Wi-Fi MAC with colons
				// removed, then a random UUID; any Throwable, such as one from a missing
				// permission, skips straight to the UUID.
				if (tm != null && tm.getDeviceId() != null) {
					device_id = tm.getDeviceId();
				} else if (wifi != null && wifi.getConnectionInfo() != null) {
					device_id = wifi.getConnectionInfo().getMacAddress();
					if (device_id != null) {
						device_id = device_id.replaceAll(":", "");
					}
				}
			} catch (Throwable e) {
			}
			if (device_id == null || "".equals(device_id)) {
				device_id = UUID.randomUUID().toString();
			}
			PrefsStore.put(context, "SP_DEVICE_ID", device_id);
		}
		return device_id;
	}

	public static String capitalize(String string) {
		if (string == null || "".equals(string)) {
			return string;
		}
		// Only the first character changes, using the default locale: "abc" becomes "Abc".
		return string.substring(0, 1).toUpperCase() + string.substring(1);
	}

	// 去空值
	public static String nullToEmpty(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	// 以逗号分隔拼接
	public static String join(List<String> list) {
		// Null gives null and an empty list gives ""; items are separated by a comma and a space.
		String str="";
		if(list==null){
			str=null;
		}else{
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<list.size();i++){
				if(i>0){
					sb.append(", ");
				}
				sb.append(list.get(i));
			}
			str=sb.toString();
		}
		return str;
	}
	
	/**
	 * 格式化显示数量（k / m）
	 */
	public static String formatCount(Integer count) {
		count = count == null ? 0 : count;
		String formatted = null;
		// Examples: 123456789 gives "123m"; 1234567 gives "1.234567", cut to four characters, so
		// "1.23m"; 2000000 gives "2.0m"; 123456 gives "123k"; 12345 gives "12.3k"; null counts as
		// 0.
		if (count > 99999999) {
			formatted = count / 1000000 + "m";
		} else if (count > 999999) {
			formatted = count / 1000000.0 + "";
			if (formatted.length() > 4) {
				formatted = formatted.substring(0, 4);
			}
			formatted += "m";
		} else if (count > 99999) {
			formatted = count / 1000 + "k";
		} else if (count > 9999) {
			formatted = count / 1000.0 + "";
			if (formatted.length() > 4) {
				formatted = formatted.substring(0, 4);
			}
			formatted += "k";
		} else {
			formatted = "" + count;
		}
		return formatted;
	}

	public static String normalizeText(String keywordString){
        // Any character other than an ASCII letter or whitespace makes the result null; otherwise
        // double-space runs are collapsed and the ends trimmed, so "  hello  world " becomes
        // "hello world".
        String normalizeString=keywordString.replaceAll("[^a-zA-Z\\s]","");
        String[] checkArray=normalizeString.split("  ");
        if(normalizeString.length()<keywordString.length()){
            return null;
        }
        StringBuffer sb=new StringBuffer();
        for(String s:checkArray){
            if(s.trim().length()>0){
                sb.append(s.trim());
                sb.append(" ");
            }
        }
        return sb.toString().trim();
    }
	
	
	/**
	 * 空值转换成 0
	 */
	public static int intOrZero(Integer num) {
		return num != null ? num : 0;
	}
	
	/**
	 * 字符串截取(从字符串中截取数字)
	 */
	public static String extractNumber(String str){
		// The '.' is unescaped, so it matches any one character between digit runs; the last match
		// wins, and a space inside it keeps only the final part: "a12 34b" matches "12 34" and
		// returns "34", "v1.5" returns "1.5", and text without digits returns "".
		Pattern pattern = Pattern.compile("\\d+.?\\d*");
		Matcher matcher = pattern.matcher(str);
		String num = "";
		while (matcher.find()) {
			num = matcher.group();
		}
		if(num.indexOf(" ")>-1){
			String[] arrayString = num.split(" ");
			for(String inte:arrayString){
				num = inte;
			}
		}
		return num;
	}
}
