/*
 * Login-confirmation listener that holds a full set of login parameters. When the confirmation is
 * answered, it starts a new ToolBase.LoginThread with those same values plus the caller's
 * force-overwrite choice. Everything except that flag is captured in the constructor and passed
 * through unchanged. The credentials map and the iterator are stored as references, so each
 * restarted thread works on the same objects.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.LoginConfirmationListener;
import com.nokia.em.bts.rp.master.security.AuthenticationListener;
import com.nokia.em.bts.rp.master.security.AuthenticationManager;

import java.util.Iterator;
import java.util.Map;

/**
 * Starts a new login thread once the login confirmation is answered.
 */
class LoginRestarter extends LoginConfirmationListener

{
  final ToolBase toolBase;
  
  private final AuthenticationManager authenticationManager;
  private final ClientSettings connectionInformation;
  private final java.lang.String username;
  private final AuthenticationListener authenticationListener;
  private final java.lang.String btsAddress;
  private final Map credentials;
  private final java.lang.String password;
  private final ConnectionInfoListener connectionInfoListener;
  /**
   * The same iterator instance is handed to every login thread this listener starts, so its
   * position is shared among them.
   */
  private final java.util.Iterator iterator;
  
  LoginRestarter(
    ToolBase base, 
      final AuthenticationManager manager,
      final ClientSettings clientSettings,
      final java.lang.String user,
      final AuthenticationListener listener,
      final java.lang.String address,
      final Map credentialMap,
      final java.lang.String userPassword,
      final ConnectionInfoListener infoListener,
      final java.util.Iterator iterator)
  {
  	super();
      this.toolBase = base;
    this.authenticationManager = manager;
    this.connectionInformation = clientSettings;
    this.username = user;
    this.authenticationListener = listener;
    this.btsAddress = address;
    this.credentials = credentialMap;
    this.password = userPassword;
    this.connectionInfoListener = infoListener;
    this.iterator = iterator;
  }
  /* (non-Javadoc)
   * @see com.nokia.em.bts.rp.master.connection.LoginConfirmationListener#startLoginThread(boolean)
   */
  public void startLoginThread(boolean bForceOverwrite)
  {    
    // toolBase.new is required because LoginThread is an inner class of ToolBase and must be bound
    // to that enclosing instance.
    ToolBase.LoginThread loginThread = toolBase.new LoginThread(
      authenticationManager, 
      connectionInformation, 
      username, 
      bForceOverwrite, 
      authenticationListener, 
      btsAddress, 
      credentials, 
      password, 
      connectionInfoListener,
      iterator);
    
    // Each call starts a new thread and returns at once; two calls would run two login threads
    // over the same iterator and credentials.
    loginThread.start();
  }
}
