/*
 * Builds a Calldorado custom view for the after-call screen: getRootView inflates the layout, and
 * initViews wires the two cards and shows icons for the packages in the saved "PREF_SAVE_LIST".
 * Each card's listener reads the package-private context and type fields, starts SplashActivityV3
 * through startIntentActivity with its own click_value, then calls finishCallerIdActivity.
 * bindAppIcons fills up to five image slots from the filtered list and reports any remainder as
 * "+N More". The saved list is read again on every getRootView call, so the panel reflects the
 * prefs at that moment.
 */
package cyrovio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.batterysaver.R;
import com.app.batterysaver.util.AppUtils;
import com.app.batterysaver.util.NotiBlockerPrefs;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;

import java.util.ArrayList;

public class AftercallCustomView extends CalldoradoCustomView {
    /**
     * Sent as the click_type extra by both card listeners; package-private so they can read it.
     */
    String type = "deeplink";
    /**
     * The constructor's context, used for package icons, prefs, inflation and starting activities,
     * and read directly by the listeners.
     */
    Context context;

    public AftercallCustomView(Context context) {
        super(context);
        System.out.println("callorado...");
        this.context = context;
    }

    /**
     * Closes the host screen only when the Calldorado context is a CallerIdActivity; in any other
     * host it does nothing. Listeners call it right after launching their activity.
     */
    final void finishCallerIdActivity() {
        if (this.getCalldoradoContext() instanceof CallerIdActivity) {
            ((CallerIdActivity) this.getCalldoradoContext()).finish();
        }
    }

    /**
     * Fills the icon row from package names in list order. More than five shows the first five
     * plus a "+N More" label. One to five shows exactly that many slots and hides the rest and the
     * label.
     */
    private void bindAppIcons(View rootView, ArrayList<String> list)
    {
        TextView textView = rootView.findViewById(R.id.tv);
        ImageView i1 = rootView.findViewById(R.id.image1);
        ImageView i2 = rootView.findViewById(R.id.image2);
        ImageView i3 = rootView.findViewById(R.id.image3);
        ImageView i4 = rootView.findViewById(R.id.image4);
        ImageView i5 = rootView.findViewById(R.id.image5);

        if(list.size()>0) {
            rootView.findViewById(R.id.iconLL).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.no_apps).setVisibility(View.GONE);

            System.out.println("AftercallCustomView.initRecordingAction1111222...."+list.size());
            int size = list.size();

            System.out.println("AftercallCustomView.initRecordingAction222...."+list.size());
            // initViews leaves out uninstalled packages; a package removed meanwhile aborts the rest
            // of the icon loading, and slots not yet filled keep their layout image.
            try
            {
                // Example: eight packages show icons for entries 0 to 4 and the label "+3 More",
                // since size - 5 = 3.
                if(list.size()>5) {
                    textView.setVisibility(View.VISIBLE);
                    i1.setVisibility(View.VISIBLE);
                    i2.setVisibility(View.VISIBLE);
                    i3.setVisibility(View.VISIBLE);
                    i4.setVisibility(View.VISIBLE);
                    i5.setVisibility(View.VISIBLE);

                    // This log line also loads the first icon, so a missing first package throws
                    // here before any slot is filled.
                    System.out.println("AftercallCustomView.initRecordingAction1111...."+list.size()+"  "+context.getPackageManager().getApplicationIcon(list.get(0)));

                    i1.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(0)));
                    i2.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(1)));
                    i3.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(2)));
                    i4.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(3)));
                    i5.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(4)));

                    textView.setText("+"+(size-5)+" More");

                } else
                {
                    // With five or fewer the label is hidden, and each case makes only the first
                    // size slots visible and hides the rest, so the row shrinks with the list.
                    textView.setVisibility(View.GONE);
                    switch (list.size())
                    {
                        case 5:
                            i1.setVisibility(View.VISIBLE);
                            i2.setVisibility(View.VISIBLE);
                            i3.setVisibility(View.VISIBLE);
                            i4.setVisibility(View.VISIBLE);
                            i5.setVisibility(View.VISIBLE);

                            i1.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(0)));
                            i2.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(1)));
                            i3.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(2)));
                            i4.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(3)));
                            i5.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(4)));
                            break;
                        case 4:
                            i1.setVisibility(View.VISIBLE);
                            i2.setVisibility(View.VISIBLE);
                            i3.setVisibility(View.VISIBLE);
                            i4.setVisibility(View.VISIBLE);
                            i5.setVisibility(View.GONE);

                            i1.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(0)));
                            i2.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(1)));
                            i3.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(2)));
                            i4.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(3)));
                            break;
                        case 3:
                            i1.setVisibility(View.VISIBLE);
                            i2.setVisibility(View.VISIBLE);
                            i3.setVisibility(View.VISIBLE);
                            i4.setVisibility(View.GONE);
                            i5.setVisibility(View.GONE);

                            i1.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(0)));
                            i2.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(1)));
                            i3.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(2)));
                            break;
                        case 2:
                            i1.setVisibility(View.VISIBLE);
                            i2.setVisibility(View.VISIBLE);
                            i3.setVisibility(View.GONE);
                            i4.setVisibility(View.GONE);
                            i5.setVisibility(View.GONE);

                            i1.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(0)));
                            i2.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(1)));
                            break;
                        case 1:
                            i1.setVisibility(View.VISIBLE);
                            i2.setVisibility(View.GONE);
                            i3.setVisibility(View.GONE);
                            i4.setVisibility(View.GONE);
                            i5.setVisibility(View.GONE);

                            i1.setImageDrawable(context.getPackageManager().getApplicationIcon(list.get(0)));
                            break;

                        default:
                            break;

                    }
                }

            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                System.out.println("New_MainAcitivity.addNotificationCleanerICON "+e.getMessage());
            }
        } else {
            rootView.findViewById(R.id.iconLL).setVisibility(View.GONE);
            rootView.findViewById(R.id.no_apps).setVisibility(View.VISIBLE);
        }
    }

    final void startIntentActivity(Context context, Intent intent) {
        // NEW_TASK lets the start work from a context that is not an Activity, and together with
        // CLEAR_TASK any existing task for the target is cleared first, so the splash screen
        // starts in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void initViews(View rootView) {
        notificationCard = rootView.findViewById(R.id.cv1);
        junkCard = rootView.findViewById(R.id.cv2);
        // Both listeners keep a reference to this view to reach its context, type and helper
        // methods.
        notificationCard.setOnClickListener(new NotificationCleanerClickListener(this));
        junkCard.setOnClickListener(new JunkFileClickListener(this));

        ArrayList<String> list = NotiBlockerPrefs.loadStringList(context,"PREF_SAVE_LIST");
        // A missing saved list is treated as empty. The loop below walks from the end so that
        // list.remove(i) never shifts an entry still to be checked.
        if (list == null) list = new ArrayList<>();
        // Packages uninstalled since the list was saved have no icon, so they are left out.
        for (int i = list.size() - 1; i >= 0; i--)
            if (!AppUtils.isPackageInstalled(context, list.get(i))) list.remove(i);
        System.out.println("AftercallCustomView.initRecordingAction....  "+list.size());
        // Only a non-empty filtered list is bound; otherwise iconLL and no_apps keep whatever
        // visibility the layout gives them.
        if(list.size()>0) bindAppIcons(rootView,list);

    }

    @Override
    public View getRootView() {
        Log.d(TAG, "getRootView()");
        // With a non-null parent, View.inflate attaches the layout to getRelativeViewGroup() and
        // returns that parent, so rootLayout and the cast refer to the parent group rather than
        // the layout's own top view.
        rootLayout = (RelativeLayout) View.inflate(context, R.layout.cyrovio_fragment_aftercall,
                getRelativeViewGroup());
        System.out.println("callorado1111..."+rootLayout);
        initViews(rootLayout);
        return rootLayout;
    }

    /**
     * Set on each getRootView call; the two cards are set by initViews and are the only click
     * targets wired here.
     */
    private RelativeLayout rootLayout;
    private CardView notificationCard;
    private CardView junkCard;

}
