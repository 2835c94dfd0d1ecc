/*
 * Stand-in for the BTS master connection's notification listener: hears the messages the BTS sends unasked.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public interface NotificationListener {

    void btsNotificationReceived(BtsMessage message);
}
