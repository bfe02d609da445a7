/*
 * Hands each broadcast that has an action to a chain of handlers. onReceive builds the chain as an
 * array, links each entry to the one after it and passes the intent to the first entry. For an
 * outgoing call it first copies the ordered broadcast's result data into the intent, so handlers
 * can read it from the intent alone.
 */
package com.calldorado.android.actionreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.android.actionreceiver.chain.ActionHandler;
import com.calldorado.android.actionreceiver.chain.AdRequestChain;
import com.calldorado.android.actionreceiver.chain.BannerStateIntentHandler;
import com.calldorado.android.actionreceiver.chain.BootCompletedIntentHandler;
import com.calldorado.android.actionreceiver.chain.ContactManualHandler;
import com.calldorado.android.actionreceiver.chain.CustomIconHandler;
import com.calldorado.android.actionreceiver.chain.HeartbeatHandler;
import com.calldorado.android.actionreceiver.chain.MakeCallHandler;
import com.calldorado.android.actionreceiver.chain.PacemakerIntentHandler;
import com.calldorado.android.actionreceiver.chain.PackageRemovedHandler;
import com.calldorado.android.actionreceiver.chain.PackageReplacedIntentHandler;
import com.calldorado.android.actionreceiver.chain.PhoneStateReceiver;
import com.calldorado.android.actionreceiver.chain.PremiumUpdateIntentHandler;
import com.calldorado.android.actionreceiver.chain.PriorityIntentHandler;
import com.calldorado.android.actionreceiver.chain.ReEngagementHandler;
import com.calldorado.android.actionreceiver.chain.ReceiverHandler;
import com.calldorado.android.actionreceiver.chain.ScrapResultHandler;
import com.calldorado.android.actionreceiver.chain.SearchLauncher;
import com.calldorado.android.actionreceiver.chain.SendRatingReqHandler;
import com.calldorado.android.actionreceiver.chain.SpamHandler;
import com.calldorado.android.actionreceiver.chain.TargetingHandler;
import com.calldorado.android.actionreceiver.chain.TriggerSendHandler;
import com.calldorado.android.actionreceiver.chain.WicPositionHandler;

/**
 * The caller-ID module's receiver. Each broadcast gets a fresh handler chain, because handlers
 * read their state when they are made; the phone-state handler comes last but one, since it
 * looks at every intent and hands on the MAKE_CALL of an SMS reply only when it is not its own.
 */
public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without an action is dropped here, so no handler ever has to check for a null
        // action.
        if (intent.getAction() == null) {
            return;
        }
        // For ACTION_NEW_OUTGOING_CALL, getResultData is the number as earlier receivers of the
        // ordered broadcast left it; handlers only get the intent, so it is copied under
        // "resultData", and nothing is added when it is null.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction()) && getResultData() != null) {
            intent.putExtra("resultData", getResultData());
        }
        // The array order is the chain order: a handler sees the intent only after every handler
        // before it has passed it on.
        ActionHandler[] chain = {new AdRequestChain(context), new ReceiverHandler(context), new SearchLauncher(context),
                new ScrapResultHandler(context), new SpamHandler(context), new SendRatingReqHandler(context),
                new ContactManualHandler(context), new TriggerSendHandler(context), new BootCompletedIntentHandler(context),
                new PackageReplacedIntentHandler(context), new PackageRemovedHandler(context), new PriorityIntentHandler(context),
                new PacemakerIntentHandler(context), new BannerStateIntentHandler(context), new HeartbeatHandler(context),
                new TargetingHandler(context), new WicPositionHandler(context), new CustomIconHandler(context),
                new ReEngagementHandler(context), new PremiumUpdateIntentHandler(context), new PhoneStateReceiver(context),
                new MakeCallHandler(context)};
        // Entry i is linked to entry i + 1 for i up to length - 2; with 22 handlers that makes 21
        // links, and MakeCallHandler, the last one, gets no next handler and ends the chain.
        for (int i = 0; i < chain.length - 1; i++) {
            chain[i].setNextHandler(chain[i + 1]);
        }
        // Only the first handler is called directly; the others are reached only through the links
        // set above.
        chain[0].handleIntent(intent);
    }
}
