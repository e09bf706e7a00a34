/*
 * Keeps a list of connection attempt times and drops those older than a minute on each
 * recordAttempt. The listener hears true when too many recent attempts remain, and reset empties
 * the list and reports false.
 */
package com.norbeza.api.ble;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Notifies the listener when more than 6 connection attempts have occurred within the last 60 seconds
 */
public final class ConnectionAttemptTracker {
    private ConnectionAttemptListener listener;
    private ArrayList<Long> attemptTimes;

    public interface ConnectionAttemptListener {
        void didExceededConnectionAttempts(boolean exceeded);
    }

    public ConnectionAttemptTracker(ConnectionAttemptListener listener) {
        this.listener = listener;
        this.attemptTimes = new ArrayList<>();
    }

    public final void recordAttempt() {
        pruneOldAttempts();
        // The count is checked before the new time is added. So with seven attempts already in the
        // last minute, the eighth call notifies, and each later call in that window notifies
        // again.
        if (this.attemptTimes.size() > 6 && this.listener != null) {
            this.listener.didExceededConnectionAttempts(true);
        }
        this.attemptTimes.add(System.currentTimeMillis());
    }

    private void pruneOldAttempts() {
        Iterator i = this.attemptTimes.iterator();
        long currentTime = System.currentTimeMillis();

        while (i.hasNext()) {
            long aAttemptTime = ((Long) i.next());

            // An attempt exactly 60000 ms old is kept; only older ones are removed.
            if (currentTime - aAttemptTime > 60000) {
                i.remove();
            }
        }
    }

    public final void reset() {
        this.attemptTimes.clear();
        this.listener.didExceededConnectionAttempts(false);
    }
}
