/*
 * Restyles a layout's quick-action bar once, right after that bar is next laid out. It gives the
 * bar full-width, zero-margin layout params and a spam or normal background colour, then sets each
 * item's label colour. The colour depends on the layout's isSpam flag, on whether the item is an
 * end-call item and, for spam, on whether a package name read through reflection passes
 * BlockedPackages.isCallerIdPackage. After a pass that completes, the listener removes itself. Any
 * Throwable is rethrown unchecked.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.core.BlockedPackages;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.QuickActionItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * No constructor is declared, so the creator must assign layout and quickActionItems before
 * registering this listener; onGlobalLayout reads both without null checks.
 */
final class ContactColorListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    /**
     * Table that decodeString walks to build strings; onGlobalLayout also reads its last entry,
     * index 38, as a seed.
     */
    private static final byte[] lookupBytes = { 30, 32, -125, -114, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0 };
    /**
     * onGlobalLayout masks this with 7, so only its low three bits matter and the seed it yields
     * lies between 0 and 7.
     */
    private static int lookupSeed = 233;

    WICLayoutA layout;
    ArrayList<QuickActionItem> quickActionItems;

    // Decodes a string from the lookup table
    private static String decodeString(final byte valueSeed, final short lengthSeed, final short indexSeed) {
        // Builds lengthSeed * 9 + 14 bytes. The first byte is 103 - valueSeed * 6, and each later
        // byte k adds lookupBytes[start + k] - 8 to the byte before, where start is 25 - indexSeed
        // * 22. Seeds that give a non-positive length or run past the table end throw. new
        // String(bytes, 0) turns each byte into the char with that byte as its low eight bits.
        final int length = lengthSeed * 9 + 14;
        int value = 103 - valueSeed * 6;
        final byte[] bytes = ContactColorListener.lookupBytes;
        int index = 25 - indexSeed * 22;
        final byte[] result = new byte[length];
        final int last = length - 1;
        int position;
        if (bytes == null) {
            value = index + last - 8;
            position = 0;
        }
        else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            index++;
            if (position == last) {
                return new String(result, 0);
            }
            position++;
            value = value + bytes[index] - 8;
        }
    }

    @Override
    public final void onGlobalLayout() {
        try {
            // Replaces the bar's params outright; setLayoutParams also requests another layout
            // pass.
            final ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layout.quickActionView.setLayoutParams(layoutParams);
            if (layout.isSpam) {
                layout.quickActionView.setBackgroundColor(XMLAttributes.getInstance(layout.context).getSpamBackgroundColor());
            }
            else {
                layout.quickActionView.setBackgroundColor(XMLAttributes.getInstance(layout.context).getQuickActionBackgroundColor());
            }
            final Iterator<QuickActionItem> iterator = quickActionItems.iterator();
            while (iterator.hasNext()) {
                final QuickActionItem item = iterator.next();
                // Colouring stops at the first item of type 10
                if (item.getType() == 10) {
                    break;
                }
                if (layout.isSpam) {
                    final Context context = layout.context;
                    String packageName;
                    try {
                        // decodeString builds both the class name and the method name. The method
                        // takes no arguments and is invoked on the context, and its String result
                        // is used as a package name.
                        final byte nameA = (byte) (ContactColorListener.lookupSeed & 7);
                        final byte nameB = (byte) nameA;
                        final Class<?> clazz = Class.forName(decodeString(nameA, nameB, (byte) nameB));
                        final byte nameC = (byte) ContactColorListener.lookupBytes[38];
                        final byte nameD = (byte) nameC;
                        packageName = (String) clazz.getMethod(decodeString(nameC, nameD, (byte) nameD), null).invoke(context, null);
                    }
                    catch (Throwable t) {
                        // Reflection wraps an exception thrown inside the invoked method in an
                        // InvocationTargetException, so the cause is rethrown to surface the
                        // original failure.
                        final Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    if (BlockedPackages.isCallerIdPackage(packageName)) {
                        // End-call items always use the accent colour, whatever the spam state.
                        if (item.getType() == QuickActionItem.END_CALL) {
                            item.getLabel().setTextColor(XMLAttributes.getInstance(layout.context).getAccentTextColor());
                            continue;
                        }
                        item.getLabel().setTextColor(XMLAttributes.getInstance(layout.context).getTextColor());
                        continue;
                    }
                    if (item.getType() == QuickActionItem.END_CALL) {
                        item.getLabel().setTextColor(XMLAttributes.getInstance(layout.context).getAccentTextColor());
                        continue;
                    }
                    // Outside a package that BlockedPackages accepts, every spam label that is not
                    // end-call gets the spam text colour.
                    item.getLabel().setTextColor(XMLAttributes.getInstance(layout.context).getSpamTextColor());
                    continue;
                }
                if (item.getType() == QuickActionItem.END_CALL) {
                    item.getLabel().setTextColor(XMLAttributes.getInstance(layout.context).getAccentTextColor());
                    continue;
                }
                item.getLabel().setTextColor(XMLAttributes.getInstance(layout.context).getTextColor());
            }
            // Removing the listener matters because setLayoutParams above triggers another layout,
            // and a listener that stayed registered would redo all of this on every pass. Before
            // Jelly Bean only the older method name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                layout.quickActionView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                return;
            }
            layout.quickActionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to T is erased, so any Throwable leaves undeclared. The return type only lets
     * callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
