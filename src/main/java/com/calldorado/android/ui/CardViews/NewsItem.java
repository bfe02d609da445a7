package com.calldorado.android.ui.CardViews;

/**
 * the class which include section properties of news feed
 */
public final class NewsItem
{
    public String title;
    public String description;
    public String link;
    public String date;
    public String publisher;

    public NewsItem()
    {
    }


}
