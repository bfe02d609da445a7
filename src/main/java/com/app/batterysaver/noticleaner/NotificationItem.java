package com.app.batterysaver.noticleaner;

import java.io.Serializable;

/**
 * A captured notification: its texts, images and marshalled content intent.
 */
public class NotificationItem implements Serializable {
    public String packageName, time, ticker, title, titleBig, text, subText, infoText, summaryText, bigText;
    public String textLines, template, displayName, conversationTitle, message;
    public boolean hasContent, excluded;
    /**
     * intent holds a marshalled Intent parcel; it is rebuilt into an Intent when the item is
     * tapped.
     */
    public byte[] intent, picture, smallIcon, largeIcon, largeIconBig;
}
