/*
 * Turns a second count into a colon-separated h:m:s label without zero padding, leaving out
 * leading units that are zero.
 */
package com.ralleno.enjoy.radiofm.Utils;

public class AlarmUtil {
    public  static String  formatSecond(Object o)
    {
        String formatted = "0秒" ;
        // A null argument keeps the default label, and any other argument must be a Long. Example:
        // 3725 gives hh 1, mm 62-60=2 and ss 3725-120-3600=5, so the result is "1:2:5".
        if (o !=  null) {
            Long second = ((Long) o).longValue();
            Integer hh = (int) (second/3600);
            Integer mm = (int) (second/60 - hh*60);
            Integer ss = (int) (second- mm*60 - hh*60*60);
            String formatter = "%1$,d:%2$,d:%3$,d";
            if  (hh > 0) formatted = String.format(formatter,hh,mm,ss);
            else  { formatter="%1$,d:%2$,d" ;
                if  (mm > 0) {
                    formatted = String.format(formatter,mm,ss);
                }
                else  { formatter = "%1$,d";
                    formatted = String.format(formatter,ss);
                }
            }
        }
        return formatted;
    }
}
