/*
 * Receives the outcome of a block or unblock request on one managed unit, logs it with the unit
 * name, and wakes the thread waiting for that outcome. Each of the three callbacks, for success,
 * failure and rejection, ends the same way: under the shared lock it notifies one waiter and
 * clears timeout[0]. UnitResetThread checks that flag to tell a reply apart from a wait that timed
 * out. The lock object and the one-element timeout array are passed in by reference, so both sides
 * see the same state.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.configuration.ManagedUnit;
import com.nokia.em.bts.coreasset.configuration.UnitListener;

class UnitResetListener extends UnitListener
{

    public void onSuccess()
    {
        AppLog.logDebug((new StringBuilder(STRINGS[2])).append(unit.getName()).append(" ").append(blocking ? STRINGS[1] : STRINGS[0]).toString());
        synchronized (lock)
        {
            // The notify and the flag reset share one synchronized block, so the woken waiter
            // cannot resume until the monitor is released, and by then it finds timeout[0] already
            // false.
            lock.notify();
            timeout[0] = false;
        }
    }

    public void onFailure(int i)
    {
        AppLog.logError((new StringBuilder(String.valueOf(blocking ? STRINGS[8] : STRINGS[7]))).append(STRINGS[10]).append(unit.getName()).append(STRINGS[9]).toString());
        synchronized (lock)
        {
            lock.notify();
            timeout[0] = false;
        }
    }

    public void onRejected(int i)
    {
        AppLog.logError((new StringBuilder(String.valueOf(blocking ? STRINGS[4] : STRINGS[5]))).append(STRINGS[3]).append(unit.getName()).append(STRINGS[6]).toString());
        synchronized (lock)
        {
            lock.notify();
            timeout[0] = false;
        }
    }

    final ResetUnitSingle single;
    private final ManagedUnit unit;
    private final boolean blocking;
    private final Object lock;
    /**
     * A one-element array, so this listener can change a flag that the creating thread also holds;
     * true means no callback has arrived yet.
     */
    private final boolean timeout[];

    private static final String STRINGS[];

    static 
    {
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String decoded[] = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
            decoded[index] = decode(encoded[index]);
        STRINGS = decoded;
    }

    // Each character is XORed with a repeating five-value key; the first character is always processed.
    private static String decode(String text)
    {
        char chars[] = text.toCharArray();
        int pos = 0;
        while(pos < chars.length)
        {
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 62;
                break;
            case 1:
                key = 22;
                break;
            case 2:
                key = 10;
                break;
            case 3:
                key = 44;
                break;
            default:
                key = 95;
                break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
        }
        return (new String(chars)).intern();
    }

    /**
     * Keeps the caller's lock and timeout array objects themselves, which is what links this
     * listener to the waiting thread.
     */
    UnitResetListener(ResetUnitSingle single, ManagedUnit unit, boolean blocking, Object lock, boolean timeout[])
    {
        this.single = single;
        this.unit = unit;
        this.blocking = blocking;
        this.lock = lock;
        this.timeout = timeout;
    }
}
