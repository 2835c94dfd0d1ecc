/*
 * Timer task that aborts an FTP transfer. It logs a warning with the FTM address, sets the tool's
 * ftpAborted flag, calls abort on the client, and finally notifies the monitor of the FTP file
 * thread. The notify runs after the try block, so the thread waiting on that monitor is released
 * even when abort throws FtpException.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;

import java.util.TimerTask;

import org.apache.log4j.Logger;

class FtpAbortTask extends TimerTask
{
  final ToolBase toolBase;
  private final String ftmAddress;
  private final FtpClient ftpClient;
  private final ToolBase.FTPFileThread thread; 
  
  private static final String[] messages;
  
  FtpAbortTask(ToolBase base, String address, FtpClient client, ToolBase.FTPFileThread t)
  {
  	toolBase = base;
  	ftmAddress = address;
  	ftpClient = client;
  	thread = t;
  }
  

  
  @SuppressWarnings("synthetic-access")
  @Override
  public void run()
  {
    try
    {
      
      AppLog.logWarn( messages[0] + ftmAddress);
      
      // The flag is set before abort is called, so it is already true by the time the waiter is
      // notified.
      toolBase.ftpAborted = true;
      
      ftpClient.abort();
      
    }
    catch( FtpException ex)
    {
      Logger.getLogger( getClass()).error( messages[1] + ex);
    }
    
    synchronized( thread)
    {
      thread.notify();
    }
  }
static {String[] s = new String[2];
		// decode the log texts
		int i=-1,p;for(char[] c:new char[][]{"".toCharArray(),"".toCharArray()})
		{for (i++, p=0; p<c.length; p++)
		{c[p] ^= new char[]{30,36,17,60,26}[p%5];}
		s[i] = new String(c).intern();}
		messages = s;
		}}
