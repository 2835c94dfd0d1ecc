/*
 * Thread that runs toolBase.ftpFetch with its stored client, address, file type and path, stores
 * the outcome through setResult, and then notifies any thread waiting on this thread object.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.poseidon.comm.ftp.FtpClient;

class FtpFetchThread extends ToolBase.FTPFileThread
{
  final ToolBase toolBase;
  private final FtpClient ftpClient;
  private final String ftmAddress;
  private final String fileType;
  private final String path;
  
  FtpFetchThread(ToolBase outer, ToolBase base, FtpClient client, String address, String type, String filePath)
  {
  	// The qualified super call binds the inherited inner class FTPFileThread to the given
  	// enclosing ToolBase instance.
  	outer.super();
  	toolBase = base;
  	ftpClient = client;
  	ftmAddress = address;
  	fileType = type;
  	path = filePath;
  }
  
  @SuppressWarnings("synthetic-access")
  @Override
  public void run()
  {
    setResult( toolBase.ftpFetch( ftpClient, ftmAddress, fileType, path));

    synchronized( this)
    {
      this.notify();
    }
  }
}
