/*
 * Handler subclass that adds no behaviour; dispatchMessage only delegates to Handler.
 */
package com.ad.phone;

import android.os.Handler;
import android.os.Message;

final class MessageHandler
  extends Handler
{
  public final void dispatchMessage(Message message)
  {
    super.dispatchMessage(message);
  }
}
