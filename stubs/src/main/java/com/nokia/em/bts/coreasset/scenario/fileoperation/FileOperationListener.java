/*
 * Stand-in for the core asset's file operation listener: the outcome of fetching a file from the BTS.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public abstract class FileOperationListener {

    public abstract void onFileReceived(String localPath, String remotePath);

    public abstract void onTransferError(String localPath, String remotePath, int errorCode);

    public abstract void onErrorCode(int errorCode);

    public abstract void onMessage(String message);
}
