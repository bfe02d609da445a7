/*
 * Listens to posted status-bar notifications, dismisses those from packages not on the store's
 * excluded list, and copies their text, images and content intent into a NotificationItem saved in
 * the NotificationDatabase. It also keeps one ongoing summary notification that shows the stored
 * junk count and up to four app icons. onCreate must first set up the command receiver, store and
 * settings, because the callbacks depend on them. Parsing and dismissal run in
 * NotificationParseTask on a background thread through the static buildNotificationData; for newly
 * posted items, onPostExecute then broadcasts the item inside the app and refreshes the summary.
 * Broadcast commands can trigger a sweep of active notifications or a summary refresh.
 */
package com.app.batterysaver.noticleaner;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.app.batterysaver.R;
import app.prefs.AppConstants;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NLService extends NotificationListenerService {

	/**
	 * Used both when creating the channel on Android 8+ and by the builder in
	 * showJunkNotification, so the summary is posted to the channel created just before it.
	 */
	private String channelId = "910";

	private String channelName = "NotiBlocker";

	private String channelDescription = "NotiBlocker Notification";

	private String TAG = NLService.class.getSimpleName();
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so it lives exactly as
	 * long as the service.
	 */
	private CommandReceiver commandReceiver;
	/**
	 * Assigned in onCreate and read by onNotificationPosted, showJunkNotification and every parse
	 * task through service.store, so none of them may run before onCreate.
	 */
	private NotificationDatabase store;
	private NotificationPreferences settings;

	/**
	 * Receives commands sent to the service.
	 */

	class CommandReceiver extends BroadcastReceiver {

		/**
		 * An add_existing command sweeps the notifications already in the status bar, and
		 * update_notification rebuilds the summary. A null intent, a missing command extra or an
		 * unknown command does nothing.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			System.out.println("NLServiceReceiver.onReceive " + intent);

			if (intent != null) {
				String command = intent.getStringExtra("command");

				if (command != null) {
					switch(command) {
						case "add_existing":
							processActiveNotifications();
							break;
						case "update_notification":
							showJunkNotification(NLService.this);
							break;
					}
				}
			}
		}
	}

	/**
	 * Starts one NotificationParseTask per active notification on the thread pool executor, so
	 * items are parsed, dismissed and stored in parallel, not in order. These plain tasks have no
	 * onPostExecute, so unlike onNotificationPosted, no item is broadcast and the summary is not
	 * refreshed. A null array is skipped.
	 */
	private void processActiveNotifications() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

			StatusBarNotification[] activeNotifications = getActiveNotifications();

			if (activeNotifications != null) {

				for (StatusBarNotification statusBarNotification : activeNotifications) {

					try {
						// An exception while starting one task is printed, and the loop goes on to
						// the next notification.
						new NotificationParseTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, statusBarNotification);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Our own AsyncTask wrapper that is needed for parsing StatusBarNotifications data in the background
	 */
	private static class NotificationParseTask extends AsyncTask<StatusBarNotification, Void, NotificationItem> {

		/**
		 * Held weakly so a queued task does not keep the service object reachable.
		 */
		private WeakReference<NLService> serviceRef;

		NotificationParseTask(NLService service) {
			serviceRef = new WeakReference<>(service);
		}

		@Override
		protected NotificationItem doInBackground(StatusBarNotification... params) {

			// Only the first argument is parsed, so each task handles exactly one notification.
			return buildNotificationData(serviceRef.get(), params[0]);
		}
	}

	/**
	 * Runs on a background thread. For a package that is not excluded, it dismisses the
	 * notification, fills a new NotificationItem, inserts the item only if hasContent ended up
	 * true, and returns it either way. For an excluded package it returns null and leaves the
	 * notification alone. hasContent starts false and is set by a non-blank ticker or by any
	 * non-null text field, picture, first text line, template, display name, conversation title or
	 * message array; icons and the intent alone never set it.
	 */
	private static NotificationItem buildNotificationData(NLService service, StatusBarNotification statusBarNotification) {

		List<String> excludedPackages = service.store.getExcludedPackages();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
				&& excludedPackages.contains(statusBarNotification.getPackageName()) == false) {

			// Dismiss notification from status bar
			try {
				// Before Lollipop a notification is addressed by package, tag and id; from
				// Lollipop on, its key is enough. A SecurityException is printed and parsing
				// continues.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					service.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
				} else {
					service.cancelNotification(statusBarNotification.getKey());
				}

			} catch (SecurityException e) {
				e.printStackTrace();
			}

			NotificationItem notificationItem = new NotificationItem();
			notificationItem.packageName = statusBarNotification.getPackageName();
			// Post time is kept as a decimal string of epoch milliseconds, e.g. 1700000000000
			// becomes "1700000000000".
			notificationItem.time = String.valueOf(statusBarNotification.getPostTime());

			// The ticker is stored even when it is only whitespace, but the next check counts it
			// as content only if something remains after trimming. A ticker of "  " is therefore
			// stored yet leaves hasContent false.
			if(statusBarNotification.getNotification().tickerText != null){
				notificationItem.ticker = statusBarNotification.getNotification().tickerText.toString();
			}

			if(statusBarNotification.getNotification().tickerText != null && !statusBarNotification.getNotification().tickerText.toString().trim().equals("")){
				notificationItem.hasContent = true;
			}

			System.out.println("NLService.addNotification0 "+notificationItem.hasContent);

			if (statusBarNotification.getNotification().contentIntent != null) {

				// The PendingIntent's inner Intent is recovered by reflection and stored as bytes
				// through ParcelUtils; if either step fails, the item simply has no intent.
				Intent intent = service.extractIntent(statusBarNotification.getNotification().contentIntent);

				if (intent != null) {

					try {
						notificationItem.intent = ParcelUtils.toBytes(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			System.out.println("NLService.addNotification1 "+notificationItem.hasContent);

			// Notification.extras exists only from KitKat, so older releases fill just the
			// package, time, ticker and intent.
			if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.KITKAT) {
				Bundle extras = statusBarNotification.getNotification().extras;

				// N.TITLE
				CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
				if (title != null) {
					notificationItem.title = title.toString();
					notificationItem.hasContent = true;
				}

				System.out.println("NLService.addNotification2 "+notificationItem.hasContent);

				// N.BIG_TITLE
				CharSequence bigTitle = extras.getCharSequence(Notification.EXTRA_TITLE_BIG);
				if (bigTitle != null) {
					notificationItem.titleBig = bigTitle.toString();
					notificationItem.hasContent = true;
				}

				System.out.println("NLService.addNotification3 "+notificationItem.hasContent);

				// N.TEXT
				CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
				if (text != null) {
					notificationItem.text = text.toString();
					notificationItem.hasContent = true;
				}

				System.out.println("NLService.addNotification4 "+notificationItem.hasContent);

				// N.SUB_TEXT
				CharSequence subText = extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
				if (subText != null) {
					notificationItem.subText = subText.toString();
					notificationItem.hasContent = true;
				}

				System.out.println("NLService.addNotification5 "+notificationItem.hasContent);

				// N.INFO_TEXT
				CharSequence infoText = extras.getCharSequence(Notification.EXTRA_INFO_TEXT);
				if (infoText != null) {
					notificationItem.infoText = infoText.toString();
					notificationItem.hasContent = true;
				}

				System.out.println("NLService.addNotification6 "+notificationItem.hasContent);

				// N.SUMMARY_TEXT
				CharSequence summaryText = extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT);
				if (summaryText != null) {
					notificationItem.summaryText = summaryText.toString();
					notificationItem.hasContent = true;
				}

				System.out.println("NLService.addNotification7 "+notificationItem.hasContent);

				// Each extra is read only on the releases that define its constant: Lollipop for
				// big text and template, Nougat for the messaging fields.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// N.BIG_TEXT
					CharSequence bigText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
					if (bigText != null) {
						notificationItem.bigText = bigText.toString();
						notificationItem.hasContent = true;
					}

					System.out.println("NLService.addNotification8 "+notificationItem.hasContent);
				}

				try {
					// The cast throws if the extra holds something other than a Bitmap, and the
					// catch then leaves picture unset. For lossless PNG, the quality argument of
					// 100 is ignored.
					Bitmap picture = (Bitmap) extras.get(Notification.EXTRA_PICTURE);
					if (picture != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
						notificationItem.picture = stream.toByteArray();
						if(notificationItem.picture != null){
							notificationItem.hasContent = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				System.out.println("NLService.addNotification9 "+notificationItem.hasContent);

				// N.TEXT_LINES
				// NOTE - Only the first line is stored
				CharSequence[] lines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
				// A null or empty array, or a null first entry, leaves textLines unset and
				// hasContent unchanged. For inbox lines ["a", "b"], textLines becomes "a".
				if (lines != null) {
					System.out.println("NLService.addNotification text lines1 "+lines.length);
					for (CharSequence line : lines) {
						System.out.println("NLService.addNotification text lines2 "+line);
					}
					if ((lines.length > 0) && (lines[0] != null)) {
						notificationItem.textLines = lines[0].toString();
						notificationItem.hasContent = true;
					}
				}

				System.out.println("NLService.addNotification10 "+notificationItem.hasContent);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// N.TEMPLATE
					notificationItem.template = extras.getString(Notification.EXTRA_TEMPLATE);
					if(notificationItem.template != null){
						notificationItem.hasContent = true;
					}

					System.out.println("NLService.addNotification11 "+notificationItem.hasContent);
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

					// N.SELF_DISPLAY_NAME
					CharSequence selfDisplayName = extras.getCharSequence(Notification.EXTRA_SELF_DISPLAY_NAME);
					if (selfDisplayName != null) {
						notificationItem.displayName = selfDisplayName.toString();
						notificationItem.hasContent = true;
					}

					System.out.println("NLService.addNotification12 "+notificationItem.hasContent);

					// N.CONVERSATION_TITLE
					CharSequence conversationTitle = extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE);
					if (conversationTitle != null) {
						notificationItem.conversationTitle = conversationTitle.toString();
						notificationItem.hasContent = true;
					}

					System.out.println("NLService.addNotification13 "+notificationItem.hasContent);

					// N.MESSAGES
					Parcelable[] messageBundles = extras.getParcelableArray(Notification.EXTRA_MESSAGES);
					// parseMessages never returns null, so any non-null message array sets
					// hasContent, even when every entry is dropped. The parsed messages are only
					// printed, not kept on the item.
					if(messageBundles != null){
						List<NotificationCompat.MessagingStyle.Message> messages = service.parseMessages(messageBundles);
						if(messages != null){
							for(NotificationCompat.MessagingStyle.Message message: messages){
								System.out.println("NLService.addNotification "+message);
							}
							notificationItem.hasContent =true;
						}
					}
					System.out.println("NLService.addNotification14 "+notificationItem.hasContent);

				}

				try {
					// The small icon is a resource id inside the posting app, so it is resolved
					// through that app's package context. A missing package or id throws and is
					// printed, leaving smallIcon unset. Unlike the PNG images, it is stored as
					// JPEG, which keeps no transparency.
					int iconId = extras.getInt(Notification.EXTRA_SMALL_ICON);
					Context notiContext = service.createPackageContext(notificationItem.packageName, 0);
					final Drawable iconDrawable = ContextCompat.getDrawable(notiContext, iconId);
					if (iconDrawable != null) {
						Bitmap icon = service.getBitmapFromDrawable(iconDrawable);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						icon.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						notificationItem.smallIcon = stream.toByteArray();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// N.LARGE_ICON
				try {
					// From Android 6 the extra holds an Icon, which is drawn into a bitmap below.
					Object largeIconExtra = extras.get(Notification.EXTRA_LARGE_ICON);
					// Any value that is not a Bitmap becomes null here, so the Icon path below
					// runs only when the direct cast yields nothing.
					Bitmap extendedIcon = largeIconExtra instanceof Bitmap ? (Bitmap) largeIconExtra : null;

					System.out.println("NLService.addNotification1 "+extendedIcon);
                    if(android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.M) {
                        Icon icon = statusBarNotification.getNotification().getLargeIcon();
                        System.out.println("NLService.addNotification2 " + icon);
                        if (extendedIcon == null && icon != null) {
                            // Icon.loadDrawable may block, so it belongs on this background
                            // thread; it resolves the icon with the service as context.
                            extendedIcon = service.getBitmapFromDrawable(icon.loadDrawable(service));
                        }
                    }

					if (extendedIcon != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						extendedIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);
						notificationItem.largeIcon = stream.toByteArray();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// N.LARGE_ICON_BIG
				try {
					if(extras.containsKey(Notification.EXTRA_LARGE_ICON_BIG)){
						// Read only when the key is present. A value of another type makes the
						// cast throw, which is printed and leaves largeIconBig unset.
						Bitmap largeIconBig = extras.getParcelable(Notification.EXTRA_LARGE_ICON_BIG);
						if(largeIconBig != null){
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							largeIconBig.compress(Bitmap.CompressFormat.JPEG, 100, stream);
							notificationItem.largeIconBig = stream.toByteArray();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}



            // Items without content are still returned to the caller but never inserted; the
            // notification was already dismissed in both cases.
            if(notificationItem.hasContent) {
                service.store.insertNotification(notificationItem);
            }

			return notificationItem;
		} else {
			return null;
		}
	}

	/**
	 * Draws the drawable at its intrinsic size into a new ARGB bitmap. A drawable with no
	 * intrinsic size reports -1, and createBitmap then throws; each caller's try block catches
	 * that.
	 */
	private Bitmap getBitmapFromDrawable(Drawable iconDrawable) {
			Bitmap bitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(),
					iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			iconDrawable.draw(canvas);

		return bitmap;
	}

	/**
	 * The secure setting holds all enabled listener components as one string, so a substring match
	 * on this package name finds this app's entry. A null setting returns false.
	 */
	public static boolean isListenerEnabled(Context context) {

		String NOTIFICATION_LISTENERS = "enabled_notification_listeners";
		String flat = Settings.Secure.getString(context.getContentResolver(), NOTIFICATION_LISTENERS);
		String pkgName = context.getPackageName();
		return flat != null && flat.contains(pkgName);
	}

	/**
	 * Keeps the Bundle entries that parseMessage accepts, in their original order, and silently
	 * drops the rest. The list may be empty but is never null.
	 */
	List<NotificationCompat.MessagingStyle.Message> parseMessages(Parcelable[] parcelables) {
		List<NotificationCompat.MessagingStyle.Message> messages = new ArrayList<>(parcelables.length);
		for (Parcelable parcelable : parcelables) {
			if (parcelable instanceof Bundle) {
				NotificationCompat.MessagingStyle.Message message = parseMessage((Bundle) parcelable);
				if (message != null) {
					messages.add(message);
				}
			}

		}
		return messages;
	}

	/**
	 * getIntent is reached by reflection on PendingIntent. Any exception from the lookup or the
	 * invocation returns null, which callers treat as no intent.
	 */
	public Intent extractIntent(PendingIntent pendingIntent) {
		try {
			Method getIntentMethod = PendingIntent.class.getDeclaredMethod("getIntent");
			return (Intent)getIntentMethod.invoke(pendingIntent);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Rebuilds a MessagingStyle message from the keys text, time and sender, and returns null
	 * unless both text and time exist. A data type and uri are attached only when both keys are
	 * present. A uri value that is not a Uri fails the cast with a ClassCastException, which is
	 * swallowed and also yields null.
	 */
	NotificationCompat.MessagingStyle.Message parseMessage(Bundle bundle) {
		try {
			if (bundle.containsKey("text") && bundle.containsKey("time")) {
				NotificationCompat.MessagingStyle.Message message = new NotificationCompat.MessagingStyle.Message(
						bundle.getCharSequence("text"),
						bundle.getLong("time"),
						bundle.getCharSequence("sender"));
				if (bundle.containsKey("type") && bundle.containsKey("uri")) {
					message.setData(
							bundle.getString("type"),
							bundle.getParcelable("uri"));
				}
				return message;
			}
		}
		catch (ClassCastException e) {}
		return null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		commandReceiver = new CommandReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quantum.android.NOTIFICATION_ACTION");
		// Registered as not exported, so only broadcasts from this app reach the command receiver.
		registerReceiver(commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

		// store and settings must be assigned before the first-run sweep below, because each parse
		// task reads service.store.
		store = new NotificationDatabase(getApplicationContext());
		settings = new NotificationPreferences(getApplicationContext());

		// When isNotificationOnceEnabled is false, it seeds the default excluded packages before
		// sweeping, so those apps' current notifications are spared. It then sets the enabled
		// setting, sweeps the active notifications and sends a broadcast.
		if(settings.isNotificationOnceEnabled() == false){
			store.addDefaultExcludedPackages();
			settings.setNotificationEnabled(true);
			processActiveNotifications();
			sendBroadcast(new Intent("com.quantum.settings.notification.action"));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Matches the registration in onCreate; without it the receiver would stay registered
		// after the service is gone.
		unregisterReceiver(commandReceiver);
	}

	@Override
	public void onListenerConnected() {
		super.onListenerConnected();

		System.out.println("NLService.onListenerConnected");
	}

	@Override
	public void onNotificationPosted(StatusBarNotification statusBarNotification){

		// While the enabled setting is off, posted notifications stay in the status bar and
		// nothing is stored.
		if (settings.isNotificationEnabled()) {

			// If group summary notification
			if ((statusBarNotification.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0) {

				// A group summary from a non-excluded app is only dismissed, never parsed or
				// stored. The method returns after any summary, excluded or not.
				if (store.getExcludedPackages().contains(statusBarNotification.getPackageName()) == false) {
					System.out.println("NLService.onNotificationPosted robin "+statusBarNotification.getPackageName());

					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							cancelNotification(statusBarNotification.getKey());
						} else {
							cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
						}
					} catch (SecurityException e) {
						Log.e(TAG, "Failed to dismiss notification.");
						e.printStackTrace();
					}
				}
				return;
			}

			// Only clearable notifications with at least one flag bit set are parsed. Flags of 0
			// skip the item, and ongoing or no-clear notifications fail isClearable.
			if (statusBarNotification.isClearable() && statusBarNotification.getNotification().flags != 0) {

				try {
					// The item is parsed and stored in the background; the list and the summary are
					// updated on the main thread once it is done.
					new NotificationParseTask(this) {
						@Override
						protected void onPostExecute(NotificationItem notificationItem) {
							// A null item (excluded package) or one without content sends nothing.
							// largeIconBig is cleared before the item goes into the broadcast
							// extra, which keeps the largest image out of the intent; insertion
							// into the store already happened in the background step.
							if (notificationItem != null && notificationItem.hasContent) {
								Intent sendBack = new Intent("com.quantum.android.NOTIFICATION_ACTION_ACTIVITY");
								// Limited to this app's package, so only its own receivers get the
								// item.
								sendBack.setPackage(getPackageName());
								sendBack.putExtra("notification_event", "add_notification");
								notificationItem.largeIconBig = null;
								sendBack.putExtra("notification", notificationItem);
								sendBroadcast(sendBack);
								showJunkNotification(NLService.this);
							}
						}
					}.execute(statusBarNotification);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Rebuilds the summary from the store's junk list: icons for the first four items whose
	 * package can still be looked up, a count title and a tap target. It always posts with id
	 * 9090, so each call replaces the previous summary instead of adding another. Any exception is
	 * printed and nothing is posted.
	 */
	public void showJunkNotification(Context context){

		try {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification;

			List<NotificationItem> notifications = store.getJunkNotifications();

			ArrayList<Drawable> iconList = new ArrayList<>();

			// Collect the icons of at most the first four apps
			for(int i=0;i<notifications.size();i++){
				NotificationItem notificationItem = notifications.get(i);
				try{
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(notificationItem.packageName, PackageManager.GET_PERMISSIONS);
					Drawable appIcon = context.getPackageManager().getApplicationIcon(packageInfo.packageName);

					iconList.add(appIcon);

				} catch (Exception e) {
				}

				// The loop stops after index 3 whether or not that item's icon loaded. For items
				// [a, b (uninstalled), c, d, e], icons come from a, c and d only.
				if(i == 3){
					break;
				}
			}

			System.out.println("here is the size "+iconList.size());

			RemoteViews customView=new RemoteViews(context.getPackageName(), R.layout.block_notification_view);

			if(iconList.size() > 0) {
				Bitmap iconbit1 = getBitmapFromDrawable(iconList.get(0));
				customView.setImageViewBitmap(R.id.image1, iconbit1);
				System.out.println("NLService.showNotification 0 "+iconbit1);

				if(iconList.size() > 1){
					Bitmap iconbit2 = getBitmapFromDrawable(iconList.get(1));
					customView.setImageViewBitmap(R.id.image2, iconbit2);
					System.out.println("NLService.showNotification 1 "+iconbit2);
				}

				if(iconList.size() > 2){
					Bitmap iconbit3 = getBitmapFromDrawable(iconList.get(2));
					customView.setImageViewBitmap(R.id.image3, iconbit3);
					System.out.println("NLService.showNotification 2 "+iconbit3);
				}

				if(iconList.size() > 3){
					Bitmap iconbit4 = getBitmapFromDrawable(iconList.get(3));
					customView.setImageViewBitmap(R.id.image4, iconbit4);
					System.out.println("NLService.showNotification 3 "+iconbit4);
				}

				// The extra label shows only when at least one icon loaded and more than four
				// items are stored, even if fewer than four icons were found.
				if(notifications.size() > 4){
					customView.setViewVisibility(R.id.tv, View.VISIBLE);
				}
			}

			// The count is of stored items, not icons; an empty store gives "Junk Notifications:
			// 0" and no icons.
			String title = "Junk Notifications: "+notifications.size();

			customView.setTextViewText(R.id.contentTitle, title);

			Intent pushIntent = new Intent(AppConstants.OPEN_ACTION);
			pushIntent.addCategory(context.getPackageName());
			pushIntent.putExtra("click_type", "deeplink");
			pushIntent.putExtra("click_value", "notificationcleaner");

			// The fixed request code with FLAG_UPDATE_CURRENT keeps a single PendingIntent whose
			// extras are refreshed on each call.
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					9090, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);


			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

				// Re-creating an existing channel on each call only updates its name and
				// description, so the importance set the first time stays in effect.
				NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
				mChannel.setDescription(channelDescription);
				notificationManager.createNotificationChannel(mChannel);
			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
			builder.setAutoCancel(false);
			// Ongoing and not auto-cancelled, so neither a swipe nor a tap removes it.
			// setOnlyAlertOnce keeps later updates under the same id from alerting again.
			builder.setOngoing(true);
			builder.setCustomContentView(customView);
			builder.setOnlyAlertOnce(true);
			builder.setContentIntent(contentIntent);


			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder.setSmallIcon(R.drawable.noti_app_icon);
			} else {
				builder.setSmallIcon(R.drawable.ic_launcher);
			}

			notification = builder.build();
			// These flags and defaults are added to the built Notification on top of what the
			// builder set; FLAG_NO_CLEAR also keeps it through a clear-all.
			notification.contentIntent = contentIntent;
			notification.flags  |= Notification.FLAG_NO_CLEAR;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			notificationManager.notify(9090, notification);


		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Removals are ignored here, so clearing a notification removes nothing from the store.
	 */
	@Override
	public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
		// Nothing to do
	}

}
