/*
 * Plain holder for a level number, a string parameter and a UI Handler, with getters and setters
 * and no other logic.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.os.Handler;

public class clsQueueBean {
      /**
       * Fields start as 0, an empty string and null, so an unset bean never yields a null
       * parameter string.
       */
      private int nLevel = 0;
      private String sParam = "";
      private Handler mUIHandler = null;

      /**
       Get And Set Function
       */
      
      public int getnLevel() {
            return nLevel;
      }
      public void setnLevel(int nLevel) {
            this.nLevel = nLevel;
      }
      public String getsParam() {
            return sParam;
      }
      public void setsParam(String sParam) {
            this.sParam = sParam;
      }
      public Handler getmUIHandler() {
            return mUIHandler;
      }
      public void setmUIHandler(Handler mUIHandler) {
            this.mUIHandler = mUIHandler;
      }
      
}
