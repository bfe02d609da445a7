/*
 * Builder through which the host app describes a re-engagement message. build stores the name,
 * URL, message and the two dates, as epoch milliseconds, through EventDao, next to the messages
 * from the server.
 */
package com.calldorado.android.ui.views.reengagement;

import android.content.Context;

import com.calldorado.android.db.dao.EventDao;

import java.util.Date;

/**
 * A re-engagement message that the host app hands in; build stores it with the server's ones.
 */
public final class ReEngagement {

    /**
     * The outer class only holds the Builder.
     */
    private ReEngagement() {
    }

    public static class Builder {
        private final String name;
        private String url;
        private String message;
        private byte[] image;
        private int imageId;
        /**
         * Both dates default to the epoch, which is stored as 0.
         */
        private Date[] dates = new Date[]{new Date(0), new Date(0)};

        public Builder(String name) {
            this.name = name;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setImage(byte[] image) {
            this.image = image;
            return this;
        }

        public Builder setImageId(int imageId) {
            this.imageId = imageId;
            return this;
        }

        /**
         * build reads dates[0] and dates[1], so the array needs at least two non-null dates.
         */
        public Builder setDates(Date[] dates) {
            this.dates = dates;
            return this;
        }

        public void build(Context context) {
            EventDao.getInstance(context).insertReEngagement(new com.calldorado.data.ReEngagement(name, url, message,
                    dates[0].getTime(), dates[1].getTime()));
        }
    }
}
