/*
 * Shows the chat blacklist in a grid and removes one entry when a result comes back carrying its
 * position. The list is read once in onCreate, sorted, and shared with the adapter. Removal calls
 * the chat server on a worker thread and then updates the shared list on the UI thread.
 */
package com.caltevex.sysj.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.home.adapter.PrivacyAdapter;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.Collections;
import java.util.List;

/**
 * 黑名单
 */
public class PrivacyActivity extends BaseActivity {
	private GridView mGridView;
	private List<String> blacklist;
	private PrivacyAdapter adapter;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        initTitle();
        setHideMenu();
        setBaseTitle("黑名单");
        mGridView = (GridView) findViewById(R.id.gv_follow);
        
		// This read is synchronous and on the UI thread. A null result leaves both the list and
		// the adapter unset.
		blacklist = EMContactManager.getInstance().getBlackListUsernames();
		
		if(blacklist!= null){
			// Sorting puts the names in alphabetical order, and positions in returned results
			// index into this sorted order.
			Collections.sort(blacklist);
			
			// The adapter gets this same list object, so removing a name from blacklist and
			// notifying the adapter is enough to update the grid.
			adapter = new PrivacyAdapter(this, blacklist);
			mGridView.setAdapter(adapter);
		}
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	  if(resultCode ==RESULT_OK && requestCode==1){
        	// The -1 default covers a result that has no position extra, and in that case nothing
        	// is removed.
        	int position = data.getIntExtra("position",-1);
        	if(position!=-1)
        	{
        		removeOutBlacklist(blacklist.get(position));
            }
        	
        }
    }
    
    /**
	 * 移出黑名单
	 * @param tobeRemoveUser
	 */
    void removeOutBlacklist(final String tobeRemoveUser) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在移出...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// 移出黑名单
					EMContactManager.getInstance().deleteUserFromBlackList(tobeRemoveUser);
					// The list and the adapter must only be touched on the UI thread, so both the
					// success path and the failure path post back to it before dismissing the
					// dialog.
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
								blacklist.remove(tobeRemoveUser);
								adapter.notifyDataSetChanged();
						}
					});
				} catch (final EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
						    pd.dismiss();
							ToastUtils.makeText(getApplicationContext(), "移出失败");
						}
					});
				}
				
			}
		}).start();
		
	}

}
