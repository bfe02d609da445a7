package com.calldorado.android.ui.CardViews;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;

import java.util.Calendar;
import java.util.List;

/**
 * View holding one news entry. init picks it from a locally stored feed, or fetches the feed again
 * when nothing is stored or the stored copy is older than 180 minutes.
 */
public class CardNews extends LinearLayout
{
    private static final String TAG = "CardNews";
    private String body;
    private String link;
    private String title;

    private String url;
    private String source;
    private Context context;
    private List<NewsItem> newsItems;
    private boolean enabled;
    ClientConfig clientConfig;

    public CardNews(Context context, String url, String source, boolean enabled)
    {
        super(context);
        this.context = context;
        this.url = url;
        this.source = source;
        this.enabled = enabled;
    }

    // check if the stored time stamp is at most 3 hours old
    private boolean isWithinRange(long oldTimeStamp, long newTimeStamp)
    {
        // minutes between old and new time
        long elapsedMinutes = (newTimeStamp - oldTimeStamp) / (60 * 1000);

        CalldoradoLog.debug(TAG, "checkTime min  = " + String.valueOf(elapsedMinutes));

        // check interval!
        // Interval of 3 hours
        final boolean inRange = elapsedMinutes <= 180;

        CalldoradoLog.debug(TAG, "inRange = " + String.valueOf(inRange));
        return inRange;
    }




    /**
     * Null until init or a finished fetch has filled it, and also when init returns early on an
     * empty list.
     */
    public String getBody()
    {
        return body;
    }

    public String getLink()
    {
        return link;
    }

    public String getTitle()
    {
        return title;
    }

    public void init()
    {
        CalldoradoLog.debug(TAG, "Init news");
        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        CalldoradoLog.debug(TAG, "getTimeStamp = " + clientConfig.getNewsTimestamp());

        // no news loaded yet
        if (clientConfig.getNewsTimestamp() == 0)
        {
            CalldoradoLog.debug(TAG, "what what in the butt");
            // get news feed
            new NewsFetchTask().execute();

        } else
        {
            // check for time interval in database.
            if (!isWithinRange(clientConfig.getNewsTimestamp(), Calendar.getInstance().getTimeInMillis()))
            {
                CalldoradoLog.debug(TAG, "Refresh news");

                // clear stored news; the fetch sets the time stamp once it has saved new items, so
                // after a failed fetch the next init tries again.
                NewsCardDbHelper dataBaseDataSource = NewsCardDbHelper.getInstance(context);

                SQLiteDatabase db = dataBaseDataSource.getWritableDatabase();
                // Stale rows are removed at once; saveNews replaces whatever is stored.
                db.execSQL("delete from tbl_news");
                db.close();

                // refresh news feed
                new NewsFetchTask().execute();

            } else
            {

                // get news from local database myaaaah!
                NewsCardDbHelper dbHelper = NewsCardDbHelper.getInstance(context);
                newsItems = dbHelper.loadNews();

                // count managment
                int newsCount = clientConfig.getNewsIndex();
                // past the last stored item (at most 20), start again from the first
                if (newsCount >= newsItems.size())
                {
                    clientConfig.setNewsIndex(1);
                    newsCount = 0;
                }

                int newsSize = newsItems.size();
                // An empty table leaves title, body and link unchanged.
                if (newsCount >= newsSize)
                {
                    return;
                }

                NewsItem item = newsItems.get(newsCount);

                title = item.title;
                // Example: description "Rain due", source "Feed" and date "Mon" give "Rain
                // due\nFeed Mon".
                body = item.description + "\n" + source + " " + item.date;
                link = item.link;

                clientConfig.setNewsIndex(newsCount + 1); // next news please!
            }
        }
    }

    /**
     * Fetches and parses the feed off the main thread, then shows the first item and saves the
     * list on the main thread.
     */
    private final class NewsFetchTask extends AsyncTask
    {
        @Override
        protected final Object doInBackground(final Object[] params)
        {
            if (TextUtils.isEmpty(url))
            {
                // An empty url skips the fetch, so newsItems keeps its old value, which
                // onPostExecute then uses.
                return false;
            } else
            {
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                {
                    url = "http://" + url;
                }
            }

            CalldoradoLog.debug(TAG, "doInBackground");
            // get news from the feed
            NewsFeedParser parser = new NewsFeedParser();
            newsItems = parser.fetchFeed(url);

            return true;
        }

        @Override
        protected final void onPostExecute(final Object result)
        {
            try
            {

                NewsCardDbHelper helper = NewsCardDbHelper.getInstance(context);

                if (newsItems != null)
                {
                    final int size = newsItems.size();
                    // An empty result changes neither the timestamp nor the table.
                    if (size <= 0)
                    {
                        return;
                    }

                    CalldoradoLog.debug(TAG, "news number " + String.valueOf(size));
                    link = newsItems.get(0).link;
                    body = newsItems.get(0).description + "\n" + source + " " + newsItems.get(0).date;
                    title = newsItems.get(0).title;
                    CalldoradoLog.debug(TAG, "onPostExecute()    title = " + title + ",       body = " + body);

                    CalldoradoLog.debug(TAG, "time stamp = " + Calendar.getInstance().getTimeInMillis());
                    clientConfig.setNewsTimestamp(Calendar.getInstance().getTimeInMillis());

                    // set the count to sequencely iterate for the news feed file.
                    clientConfig.setNewsIndex(1);

                    helper.saveNews(newsItems);
                }
            } catch (final Exception ignored)
            {
            }
        }
    }
}
