/*
 * Commissioning-files listener that fetches the file described by the first transfer info it is
 * given and stores the result in the caller's one-element array. The array and transfer listener
 * come from the code that created this object, which reads files[0] after the fetch. Any exception
 * during the fetch is logged as fatal with the target address and is not rethrown.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.commissioning.CommissioningFilesListener;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.TransferInfo;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

class CommissioningFileFetcher extends CommissioningFilesListener
{
  final ToolBase toolBase;
  
  private final MasterConnection masterConnection;

  /**
   * One-element result holder shared with the creator; each successful fetch overwrites index 0.
   */
  private final File[] files;
  
  private final FilesFetcher.CommissioningFileTransferListener listener;
  
  private final String address;
  
  private static final String logPrefix;
  
  CommissioningFileFetcher(ToolBase base,
    final MasterConnection masterConnection, 
    final File[] files,  
    final FilesFetcher.CommissioningFileTransferListener listener,
    final String address )
  {
  	toolBase = base;
    this.masterConnection = masterConnection;
    this.files = files;
    this.listener = listener;
    this.address = address; 
  }
  

  /**
   * fetchFiles() - Fetches the file described by the first entry of the list
   */
  public void fetchFiles(List<TransferInfo> list)
  {
    try
    {
      // Only the first entry is used; an empty list throws IndexOutOfBoundsException, which the
      // catch below logs.
      TransferInfo info = list.get(0);
      if( info != null && info.getFileId() != null)
      {
        FileTransfer ftp = masterConnection.getFileTransferFactory().createFileTransfer();
        
        ftp.setTransferInfo(info);
        
        // The shared listener receives the transfer progress, and the file returned by fetch
        // becomes the result read through files[0].
        files[0] = ftp.fetch(listener);
        return;
      }

      // no usable entry: request the file through a new transfer info
      TransferInfo copyInfo = ScenarioRunner.createTransferInfo();
      // This path copies only the file id into a new TransferInfo built by ScenarioRunner and
      // fetches with that.
      copyInfo.setFileId(list.get(0).getFileId());
      
      FileTransfer ftp = masterConnection.getFileTransferFactory().createFileTransfer();
      
      ftp.setTransferInfo(copyInfo);
      
      files[0] = ftp.fetch(listener);
    } catch (Exception e1)
    {
      // The address is appended so that the log line names the node whose fetch failed.
      Logger.getLogger( this.getClass()).fatal( logPrefix + address, e1);
    }
  }
static {String s = "";
		char[] c = s.toCharArray();
		// decode the log text
		for (int i = 0, len = c.length; i<len; i++){
		c[i] ^= new char[]{65,51,37,24,28}[i%5];}
		logPrefix = new String(c).intern();
		}
}
