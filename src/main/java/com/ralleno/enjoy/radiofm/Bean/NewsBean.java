package com.ralleno.enjoy.radiofm.Bean;

/**
 * One article of the news API.
 */
public class NewsBean {
    public String title;
    public String content;
    public String url;
    public String date;
    public String imgUrl;
    public String provider;
}
