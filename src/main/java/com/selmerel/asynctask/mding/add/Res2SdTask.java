/*
 * Copies bundled image resources to the ImageUtil.RES_IMAGE folder, under the file names in name,
 * paired by index with the resource ids.
 */
package com.selmerel.asynctask.mding.add;

import android.content.Context;
import android.os.AsyncTask;

import com.selmerel.utils.ImageUtil;
import com.velneria.vo.enums.mding.MdingPhoneFunc;

import java.io.File;

public class Res2SdTask extends AsyncTask<Void, Void, Void>{
	public String name[] = { MdingPhoneFunc.vController.toString() };
	private Context _Context;
	private int[] _resid;
	public Res2SdTask(Context context,int[] resid) {
		_Context = context;
		_resid = resid;
	}
	@Override
	protected Void doInBackground(Void... params) {
		try{
			File targetFolder = new File(ImageUtil.RES_IMAGE);
			if (!targetFolder.exists()) {
				targetFolder.mkdirs();
				// _resid is indexed by name's positions, so it needs at least name.length ids.
				for(int i=0;i<name.length;i++){
					ImageUtil.saveBitmap2SDByResId(_Context, _resid[i], name[i]);
				}
			}else{
				File[] files = targetFolder.listFiles();
				// Rewrites all images when the folder holds fewer files than there are names.
				if(files.length<name.length){
					for(int i=0;i<name.length;i++){
						ImageUtil.saveBitmap2SDByResId(_Context, _resid[i], name[i]);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	

}
