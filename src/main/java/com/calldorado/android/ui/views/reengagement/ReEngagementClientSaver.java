/*
 * Stores one re-engagement client through DaoManager and replaces any stored client that has the
 * same name. Callers chain the with… setters on a Builder and then call save. save always deletes
 * the old record first. It inserts the new record only when the name is non-null and a package
 * name, a title or image data is set.
 */
package com.calldorado.android.ui.views.reengagement;

import android.content.Context;

import com.calldorado.android.db.dao.DaoManager;
import com.calldorado.android.db.dao.ReEngagementClient;

import java.util.Date;

public class ReEngagementClientSaver {
    private static final String logTag = ReEngagementClientSaver.class.getSimpleName();

    public static final class Builder {
        private final String name;
        private String packageName;
        private String title;
        private byte[] imageData;
        private int type;
        private final Date[] dateRange;

        /**
         * Package name and title start as empty strings so that save's isEmpty checks work on
         * fields that were never set; image data starts null and type starts at 0.
         */
        public Builder(String name) {
            this.dateRange = new Date[2];
            this.name = name;
            this.packageName = "";
            this.title = "";
            this.type = 0;
        }

        public final ReEngagementClientSaver.Builder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public final ReEngagementClientSaver.Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public final ReEngagementClientSaver.Builder withImageData(byte[] imageData) {
            this.imageData = imageData;
            return this;
        }

        public final ReEngagementClientSaver.Builder withType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Only the first two entries are copied into the builder's own array, so the argument
         * needs at least two elements, and replacing entries in the caller's array afterwards does
         * not reach the builder.
         */
        public final ReEngagementClientSaver.Builder withDateRange(Date[] dateRange) {
            this.dateRange[0] = dateRange[0];
            this.dateRange[1] = dateRange[1];
            return this;
        }

        /**
         * Both dates are null unless withDateRange was called, because the builder's array starts
         * with two empty slots.
         */
        public final void save(Context context) {
            ReEngagementClient reEngagementClient = new ReEngagementClient(
                    this.name, this.packageName, this.title, this.imageData, this.type,
                    this.dateRange[0],
                    this.dateRange[1]);

            // The delete runs before the check below, so a builder holding only a name clears the
            // stored client without adding a new one.
            DaoManager.getInstance(context.getApplicationContext())
                    .removeReEngagementClientWithName(reEngagementClient.getName());

            if (this.name != null &&
                    (!this.packageName.isEmpty() || !this.title.isEmpty() || this.imageData
                            != null)) {
                DaoManager.getInstance(context.getApplicationContext())
                        .insertReEngagementClient(reEngagementClient);
            }
        }
    }
}
