/*
 * Performs one block or unblock request on a managed unit in its own thread and waits a bounded
 * time for the listener's reply. It first checks that the unit is in the state the request needs,
 * then sets the shared timeout flag, issues the request, and waits on lock until the listener
 * clears the flag or waitTimeout runs out. At the end it decrements single.pendingCount under
 * lockAll and notifies, so a thread waiting on lockAll can count down the outstanding resets. The
 * lock, the timeout array and the listener are shared with UnitResetListener.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.configuration.ManagedUnit;
import com.nokia.em.bts.coreasset.configuration.UnitListener;

class UnitResetThread extends Thread
{

    @Override
    public void run()
    {
        try
        {
            // resultCode is read once here; it later decides both the extra unblock and whether a
            // timeout is also logged as skipped.
            int i = OperationResult.resultCode;
            // The request goes ahead only when the unit state is 57 for a block or 55 for an
            // unblock; in any other state the thread goes straight to the skip log.
            boolean ready = blocking && unit.getState() == 57 || !blocking && unit.getState() == 55;
            boolean logSkipped = !ready;
            if(ready)
            {
                // Set before the request is issued, so a reply that arrives before the wait clears
                // the flag and the wait below is skipped rather than missed.
                timeout[0] = true;
                AppLog.logDebug((new StringBuilder(String.valueOf(blocking ? STRINGS[9] : STRINGS[2]))).append(STRINGS[10]).append(unit.getName()).append(STRINGS[11]).toString());
                if(blocking)
                {
                    unit.block(listener, single.operationTimeout);
                    // With a nonzero resultCode the unit is unblocked right after being blocked;
                    // both requests use the same listener, so the first reply clears the flag.
                    if(i != 0)
                        unit.unblock(listener, single.operationTimeout);
                } else
                {
                    unit.unblock(listener, single.operationTimeout);
                }
                synchronized(lock)
                {
                    try
                    {
                        // The flag is checked inside the lock because the listener changes it
                        // under the same lock, so a reply cannot slip in between the check and the
                        // wait. An interrupted or failed wait is ignored and handled like one that
                        // finished.
                        if(timeout[0])
                            lock.wait(single.waitTimeout);
                    }
                    catch(Exception exception) { }
                }
                // A flag that is still true means no callback came within waitTimeout. For
                // example, with resultCode 0 a timeout logs only the error, while with resultCode
                // 3 it logs the skip message as well.
                if(timeout[0])
                {
                    AppLog.logError((new StringBuilder(STRINGS[1])).append(unit.getName()).append(blocking ? STRINGS[7] : STRINGS[8]).append(STRINGS[0]).toString());
                    logSkipped = i != 0;
                }
            }
            if(logSkipped)
            {
                AppLog.logDebug((new StringBuilder(STRINGS[6])).append(unit.getName()).append(STRINGS[4]).append(blocking ? STRINGS[5] : STRINGS[3]).toString());
            }
            synchronized(lockAll)
            {
                // Reached on both the skipped path and the issued path, so each thread that runs
                // normally lowers the pending count exactly once.
                single.pendingCount--;
                lockAll.notify();
            }
        }
        catch(Throwable thrown)
        {
            // rethrow never returns normally; it throws the original throwable unchanged, and the
            // throw here only marks the end of this path.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

    final ResetUnitSingle single;
    private final boolean blocking;
    private final ManagedUnit unit;
    private final boolean timeout[];
    private final UnitListener listener;
    private final Object lock;
    private final Object lockAll;

    private static final String STRINGS[];

    static 
    {
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "", "", ""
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
                key = 84;
                break;
            case 1:
                key = 65;
                break;
            case 2:
                key = 46;
                break;
            case 3:
                key = 84;
                break;
            default:
                key = 16;
                break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
        }
        return (new String(chars)).intern();
    }

    UnitResetThread(ResetUnitSingle single, boolean blocking, ManagedUnit unit, boolean timeout[], UnitListener listener, Object lock, Object lockAll)
    {
        this.single = single;
        this.blocking = blocking;
        this.unit = unit;
        this.timeout = timeout;
        this.listener = listener;
        this.lock = lock;
        this.lockAll = lockAll;
    }
}
