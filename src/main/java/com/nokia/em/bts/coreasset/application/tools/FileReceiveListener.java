/*
 * File-operation listener that hands a received file back to a thread waiting on this listener. On
 * success it puts the local file into slot 0 of the shared array. Each error callback logs a fatal
 * line that ends with the address. Every callback then notifies one waiter under this object's
 * monitor, so the waiting thread must synchronize on this listener, and only onFileReceived writes
 * the slot.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;

import java.io.File;

import org.apache.log4j.Logger;

class FileReceiveListener extends FileOperationListener
{
  final ToolBase toolBase;
  
  private final File[] files;
  
  private final String address;
  
  private static final String[] messages;
  
  FileReceiveListener(ToolBase base,
    final File[] files,  
    final String address )
  {
  	toolBase = base;
    this.files = files;
    this.address = address; 
  }
  
  @SuppressWarnings("synthetic-access")
  public void onFileReceived(String fileLocalPath, String sFileRemotePath)
  {
    // Written before the synchronized notify, so the woken thread sees the file once it reacquires
    // the monitor.
    files[0] = new File( fileLocalPath);
    
    synchronized( this)
    {
      // notify wakes a single waiter; a second thread waiting on the same listener would stay
      // blocked.
      this.notify();
    }
  }

  @SuppressWarnings("synthetic-access")
  public void onTransferError( String sLocalPath, String sPath, int nErrorCode)
  {
    Logger.getLogger( getClass()).fatal( messages[1] + nErrorCode + messages[0] + address);
    synchronized( this)
    {
      this.notify();
    }
  }

  @SuppressWarnings("synthetic-access")
  public void onErrorCode(int nErrorCode)
  {
    Logger.getLogger( getClass()).fatal( messages[4] + nErrorCode + messages[3] + address);
    synchronized( this)
    {
      this.notify();
    }
  }

  @SuppressWarnings("synthetic-access")
  public void onMessage(String sMessage)
  {
    Logger.getLogger( getClass()).fatal( messages[2] + address);
    synchronized( this)
    {
      this.notify();
    }
  }
static {String[] s = new String[5];
		// decode the log texts
		int i=-1,p;for(char[] c:new char[][]{"".toCharArray(),"".toCharArray(),"".toCharArray(),"".toCharArray(),"".toCharArray()})
		{for (i++, p=0; p<c.length; p++)
		{c[p] ^= new char[]{81,25,51,52,84}[p%5];}
		s[i] = new String(c).intern();}
		messages = s;
		}
}
