/*
 * Stand-in for the core asset's commissioning files listener: is told which files the BTS offers, and fetches them.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.TransferInfo;

import java.util.List;

public abstract class CommissioningFilesListener {

    public abstract void fetchFiles(List<TransferInfo> files);
}
