/*
 * Static helpers that format the current time as text. Each call builds a new SimpleDateFormat, so
 * no formatter is shared between calls.
 */
package net.dorlevik.cabdriver.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class DateUtil {
	
	private static DateUtil tools;
	
	public static DateUtil getInstance() {
		if (tools==null) {
			tools=new DateUtil();
		}
		return tools;
	}
	public static String getTimeShort() {  
		  
        // The 24-hour clock gives results such as 14:05:09.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");  
  
        Date currentTime = new Date();  
  
        String dateString = formatter.format(currentTime);  
  
        return dateString;  
    }
	public static  String getWeek(){
	    // "EEEE" gives the full weekday name in the default locale, such as Monday in English.
	    SimpleDateFormat format = new SimpleDateFormat("EEEE");

	    return format.format(new Date(System.currentTimeMillis()));
	}
	public static String getDate(){
	    // The year, month and day are zero-padded and separated by slashes.
	    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
	    return format.format(new Date(System.currentTimeMillis()));
	}
}
