/*
 * Static helpers for the debug screens. It saves and loads a network list as one string in private
 * shared preferences, and sends or fetches debug configuration with one-shot Volley queues. It
 * also hands out unique view ids, builds a padded scroll view and formats millisecond times. Both
 * network calls report through DebugCallback: onStarted before the request is queued, and
 * onFinished after the response or the error, once the queue has been stopped.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.core.NetworkDebugEntry;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.R;
import com.calldorado.android.actionreceiver.chain.ReceiverHandler;
import com.calldorado.data.ReplyItem;
import com.calldorado.util.DebugJsonUtil;
import com.calldorado.util.ReplyParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugConfigClient
{
  private static final String                 TAG         = DebugConfigClient.class.getSimpleName();
  /**
   * Shared counter behind generateViewId; it starts at 1 so the first id handed out is 1.
   */
  private static final AtomicInteger          sequence    = new AtomicInteger(1);
// ---------------------- loadNetworkList ------------------- //

  public static NetworkDebugEntry loadNetworkList(Context c)
  {
    SharedPreferences sharedPreferences = c.getSharedPreferences("NETWORK_SHARED_PREFS", Context.MODE_PRIVATE);
    // When nothing has been saved yet, null is passed to fromString.
    return new NetworkDebugEntry().fromString(sharedPreferences.getString("NETWORK_STORED_LIST_AS_STRING", null));

  }
// ---------------------- saveNetworkList ------------------- //

  public static void saveNetworkList(Context c, NetworkDebugEntry entry)
  {
    SharedPreferences sharedPreferences = c.getSharedPreferences("NETWORK_SHARED_PREFS", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Stores the entry's toString form, which loadNetworkList reads back through fromString; apply
    // writes asynchronously.
    editor.putString("NETWORK_STORED_LIST_AS_STRING", entry.toString());
    editor.apply();
  }

// ---------------------- sendDebugObject ------------------- //

  public static void sendDebugObject(final Context c, final DebugCallback cb)
  {

    // Each call builds and starts its own request queue with a 1 MB disk cache; the queue is
    // stopped once its one request has answered.
    Cache cache = new DiskBasedCache(c.getCacheDir(), 1024*1024); // 1MB cap
    Network network = new BasicNetwork(new HurlStack());

    RequestQueue queue = new RequestQueue(cache, network);
    queue.start();

    // Stays null if building the debug object throws, and the POST is then sent with a null body.
    JSONObject obj = null;
    try
    {
      obj = DebugJsonUtil.buildDebugObject(c);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    if(obj != null)
    {
      CalldoradoLog.debug(TAG, "Obj to send: " +obj.toString());
    }

    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, c.getString(R.string.cdo_debug_config_url), obj, new Response.Listener<JSONObject>()
    {
      @Override
      public void onResponse(JSONObject response)
      {
        if(response != null)
        {
          CalldoradoLog.debug(TAG, "onResponse: " +response.toString());
        }
        // Stops the queue before notifying, so its threads are released whatever the callback
        // does.
        queue.stop();
        cb.onFinished();
      }
    }, new Response.ErrorListener()
    {
      @Override
      public void onErrorResponse(VolleyError error)
      {
        CalldoradoLog.error(TAG, "error=" + error.toString());
        queue.stop();
        cb.onFinished();
      }
    });

    // Called before queuing, so onStarted always comes before onFinished.
    cb.onStarted();
    queue.add(jsObjRequest);
  }

// ---------------------- fetchDebugConfig ------------------- //

  public static void fetchDebugConfig(final Context context, final DebugCallback cb)
  {
    // Same one-shot queue pattern as sendDebugObject, with a GET to the same configured URL.
    Cache cache = new DiskBasedCache(context.getCacheDir(), 1024*1024); // 1MB cap
    Network network = new BasicNetwork(new HurlStack());

    RequestQueue queue = new RequestQueue(cache, network);
    queue.start();

    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.cdo_debug_config_url), null, new Response.Listener<JSONObject>()
    {
      @Override
      public void onResponse(JSONObject response)
      {
        CalldoradoLog.info(TAG, "Response: " +response.toString());

        JSONObject objectConfig = null;
        try
        {
          // A reply without a debug_config object leaves objectConfig null. Parsing errors are
          // caught and leave list null, which is logged below.
          objectConfig = response.getJSONObject("debug_config");
        }
        catch(JSONException e)
        {
          e.printStackTrace();
        }

        ArrayList<Object> list = null;
        try
        {
          list = ReplyParser.parse(context,objectConfig);
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
        if(list != null)
        {
          // Each parsed ReplyItem is prepared before the whole list is passed to ReceiverHandler.
          for(Object o : list)
          {
            if(o instanceof ReplyItem)
            {
              ((ReplyItem) o).prepare();
            }
          }

          CalldoradoLog.debug(TAG, "Debug config parsed: " +list.toString());

          ReceiverHandler receiverHandler = new ReceiverHandler(context);
          receiverHandler.processReply(null, list, null);
        }
        else
        {
          CalldoradoLog.error(TAG, "Parsing error, replylist is null");
        }
        queue.stop();
        cb.onFinished();
      }
    }, new Response.ErrorListener()
    {
      @Override
      public void onErrorResponse(VolleyError error)
      {
        CalldoradoLog.error(TAG, "error=" + error.toString());
        queue.stop();
        cb.onFinished();
      }
    });

    cb.onStarted();
    queue.add(jsObjRequest);
  }
// ---------------------- generateViewId ------------------- //

  public static int generateViewId()
  {
    // Lock-free loop that returns the current value and advances the counter, retrying if another
    // thread changed it in between. Ids stay between 1 and 0x00FFFFFF; for example, at 0x00FFFFFF
    // that value is returned and the counter wraps to 1.
    for(; ; )
    {
      int result = sequence.get();
      int next = result + 1;
      if(next > 0x00FFFFFF)
      {
        next = 1;
      }
      if(sequence.compareAndSet(result, next))
      {
        return result;
      }
    }
  }
// ---------------------- createScrollView ------------------- //

  public static ScrollView createScrollView(Context context)
  {
    ScrollView scrollView = new ScrollView(context);

    // Zero height with weight 2 makes the view take its weighted share of a vertical LinearLayout
    // parent.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2);
    // 20dp converted to pixels and rounded up; a null context gives 0 instead.
    params.topMargin = context != null?(int) Math.ceil(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0;
    params.bottomMargin = context != null?(int) Math.ceil(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0;

    scrollView.setFillViewport(true);
    scrollView.setLayoutParams(params);
    // Applies the same 20dp only to left and right padding; top and bottom stay 0.
    scrollView.setPadding(context != null?(int) Math.ceil(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0,
            0, context != null?(int) Math.ceil(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0, 0);

    return scrollView;
  }
// ---------------------- formatTimestamp ------------------- //

  public static String formatTimestamp(String timestamp)
  {
    // Empty input returns an empty string; non-numeric input is caught below and also returns an
    // empty string.
    if(timestamp.isEmpty())
    {
      return "";
    }

    try
    {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(Long.parseLong(timestamp));
      // Hours, minutes and seconds are zero-padded, but milliseconds are not, so 5 ms shows as
      // ".5" rather than ".005".
      return
              String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":"
                      + String.format("%02d", calendar.get(Calendar.MINUTE)) + ":"
                      + String.format("%02d", calendar.get(Calendar.SECOND)) + "."
                      + calendar.get(Calendar.MILLISECOND);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return "";
    }

  }
  /**
   * Lets the debug UI know when a network call begins and ends, whether it succeeded or failed.
   */
  public interface DebugCallback
  {
    void onStarted();
    void onFinished();
  }
}
