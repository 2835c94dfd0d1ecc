/*
 * Runs one tool operation for one software entry on its own thread, using a worker instance
 * borrowed from the owning ToolImpl's shared pool. After the work, it records the outcome in the
 * tool's success, warning and failure counters and status codes; each of these updates is
 * synchronized on the tool. Whether the work completes or throws, the thread then decrements the
 * tool's active count and, for entries at or above the priority threshold, the threshold count. It
 * notifies waiters on the matching lock each time.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.poseidon.util.ConfigSource;

import java.util.Iterator;

import org.apache.log4j.Logger;

class ToolRunThread extends Thread
{

    @Override
    public void run()
    {
    	String name = btsInformation.getName();
        ToolBase instance = null;
        try
        {
            // Scanning and marking happen under the pool lock so that two threads cannot claim the
            // same idle instance; a newly created instance is added to the pool inside the same
            // lock.
            synchronized (tool.toolPool) 
            {
                ToolBase aInstance;
                // the last idle instance of the pool is taken
                for (Iterator iter = tool.toolPool.iterator(); iter.hasNext(); ) 
                {
                    aInstance = (ToolBase) iter.next();
                    if (!aInstance.isInUse()) 
                    {
                        instance = aInstance;
                    }
                }
                if (instance == null) 
                {
                    instance = tool.createTool();
                    tool.toolPool.add(instance);
                }
                else
                {
                    instance.setInUse(true);
                }
            }

            Logger.getLogger(getClass()).debug(strings[2] + btsInformation.getName());

            instance.setBtsName(btsInformation.getName());    
            OperationResult result = instance.execute(connectionInfo, btsInformation, args);
        	Logger.getLogger(getClass()).debug(strings[1] + btsInformation.getName());

            // The instance is returned to the pool before the counters are updated, so another
            // thread can reuse it during the bookkeeping below.
            instance.setInUse(false);
            instance.clearBtsName();

            // Successful retryable results and entries already at the threshold are always
            // recorded; below the threshold, only non-retryable results are. For example, an entry
            // below the threshold with a failed but retryable result takes no branch: no counter
            // changes and the result is not applied.
            if(result.isSuccessful() && result.isRetryable())
            {
                // Raising the priority to the threshold also makes the final check in this method
                // decrement the threshold count for this entry.
                btsInformation.setPriority(tool.priorityThreshold);
                synchronized (tool) { tool.successCount++; }
                applyResult(result);
            }
            else if(btsInformation.getPriority() >= tool.priorityThreshold)
            {
                // At or above the threshold, a warned result counts as a warning and a
                // non-retryable one as a failure; a result that is neither changes no counter but
                // is still applied.
                if(result.isWarned())
                    synchronized (tool) { tool.warningCount++; }
                else if(!result.isRetryable())
                    synchronized (tool) { tool.failureCount++; }
                applyResult(result);
            }
            else if(!result.isRetryable())
            {
                btsInformation.setPriority(tool.priorityThreshold);
                synchronized (tool) { tool.failureCount++; }
                applyResult(result);
            }
        }    
        catch (Exception e) 
        {
            // On an exception the borrowed instance is released and its connection closed, so the
            // pool does not keep an instance marked in use.
            if (instance != null)
            {
                instance.setInUse(false);
                instance.closeConnection(connectionInfo, true);
                instance.clearBtsName();
            }
        	AppLog.logError(strings[0] + name, e);

        	// Status code 7 is recorded only for entries at or above the threshold.
        	if(btsInformation.getPriority() >= tool.priorityThreshold)
            	synchronized (tool) { tool.statusCodes = tool.addStatusCode(7); }
        }
 
        // Reached after both normal completion and a caught exception, so the active count always
        // drops by one for each thread.
        synchronized (tool.activeLock) 
        {
        	tool.activeCount--;
            tool.activeLock.notifyAll(); 
        }


        btsInformation.setEnabled(false);

        if(btsInformation.getPriority() >= tool.priorityThreshold)
        {
            synchronized (tool.thresholdLock)
            {
            	tool.thresholdCount--;
            	tool.thresholdLock.notifyAll();    
            }
        }
    }
    
    /**
     * Hands the result to the tool first and then adds its status code; a code of zero is not
     * added.
     */
    private void applyResult(OperationResult result)
    {
        tool.processResult(result);        
        if(result.getStatusCode() != 0)
            synchronized (tool) { tool.statusCodes = tool.addStatusCode(result.getStatusCode()); }
    }

    /**
     * Builds the message prefixes used for logging by XORing each character with a key that cycles
     * over five values by position, then interning the result.
     */
    static
    {
        String encoded[] = { "", "", "" };
        String decoded[] = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            char chars[] = encoded[n].toCharArray();
            int j = 0;
            while(j < chars.length)
            {
                int key;
                switch(j % 5)
                {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 87;
                    break;
                }
                chars[j] = (char)(chars[j] ^ key);
                j++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    final ToolImpl tool;
    private final SoftwareEntry btsInformation;
    private final ClientSettings connectionInfo;
    private final ConfigSource args;
    private static final String strings[];
    
    /**
     * Only stores its arguments; nothing runs until the thread is started.
     */
    ToolRunThread(ToolImpl tool, SoftwareEntry btsInformation, ClientSettings connectionInfo, ConfigSource args)
    {
    	super();
        this.tool = tool;
        this.btsInformation = btsInformation;
        this.connectionInfo = connectionInfo;
        this.args = args;
    }
    
}
