/*
 * Once started, it calls getObjects on the given ICSClient away from the calling thread. It holds
 * the same client instance it was given.
 */
package com.valmeto.designer.client.bapi;

/**
 * The Class FetchThread.
 */
class FetchThread extends Thread
{
   public ICSClient m_icsClient;

   public FetchThread(ICSClient icsClient)
   {
      m_icsClient = icsClient;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Thread#run()
    */
   public void run()
   {
      m_icsClient.getObjects();
   }

}
