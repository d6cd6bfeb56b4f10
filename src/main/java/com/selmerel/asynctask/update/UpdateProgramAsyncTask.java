/*
 * Downloads an update package from the server in 256 KB ranges and appends them to a file under
 * the given folder's "update" subfolder. params holds the base folder, the expected total size in
 * bytes and the file name, and a partial file already on disk is resumed from its length. Progress
 * goes out as message 7, success as 5 with the file path, a short download as 4, and any exception
 * as NETWORK_ERROR with the update-failure text.
 */
package com.selmerel.asynctask.update;

import android.content.Context;
import android.util.Base64;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.FileOperation;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.json.update.JsonProDownloadInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpdateProgramAsyncTask extends BaseAsyncTask {
	public static final String PROGRAMFOLDER = "update";
	private long fileSize;
	private String updateFolder = "";
	private String updateFileName = "";
	

	public UpdateProgramAsyncTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		//下载目录和下载的文件总大小
		what = 6;
		sendMessageOut(what, "正在下载更新程序...");
		String proFolder = params[0];
		// fileSize must be positive, since progress is computed as 100 * completeSize / fileSize.
		fileSize = Long.parseLong(params[1]);
		updateFileName = params[2];
		updateFolder = proFolder + File.separator + PROGRAMFOLDER
				+ File.separator;
		FileOperation.createDir(updateFolder);
		boolean isConnectInternet = NetWorkUtil
				.isConnectInternet(mContext.get());
		isConnectInternet=true;
		if (isConnectInternet) {
			try {
				doUpdate();
			} catch (Exception e) {
				what = ConstantInterface.NETWORK_ERROR;
				sendMessageOut(what, ResourcesUtil.getString(mContext.get(), R.string.update_fail));
			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			sendMessageOut(what, ResourcesUtil.getString(mContext.get(), R.string.tip_servererr));
		}
		return null;
	}

	private void doUpdate() throws Exception {
		String tempFileName = updateFolder + updateFileName;
		download(tempFileName);
	}

	private void download(String tempFileName) throws Exception {
		FileOutputStream fos = null;// 文件输出流
		BufferedOutputStream bos = null;// 缓冲输出流
		// The end offset is inclusive: 0 to 262143 covers 256 * 1024 bytes.
		long endPos = 256 * 1024 -1;//一次请求读取的大小为256K
		long completeSize = 0;
		try {
			File file = new File(tempFileName);
			// A file larger than fileSize is deleted and restarted from zero; otherwise its bytes
			// are kept. Example: 300000 bytes on disk makes the first request cover 300000 to
			// 562143.
			if (file.exists()) {
				completeSize = file.length();
				if (completeSize > fileSize) {
					file.delete();
					completeSize = 0;
				}

			}
			// Append mode, so resumed bytes follow those already on disk.
			fos = new FileOutputStream(tempFileName, true);// 创建文件输出流
			bos = new BufferedOutputStream(fos);// 创建缓冲输出流
			JsonProDownloadInfo downInfo = new JsonProDownloadInfo();
			downInfo.setV("v1.3.1");
			String msg = "正在下载...";
			// 循环执行下载
			long startPos = completeSize;
			//修改下载范围，确保每次下载文件大小固定
			endPos += completeSize;
			while (completeSize < fileSize) {

				what = 7;
				info.put("msg", msg);
				// Integer percentage, e.g. 524288 of 1048576 bytes gives 50.
				info.put("progress", 100 * completeSize / fileSize);
				EventManager.sendMsgToHandle(m_handler, what, info);
				// 发送请求
				downInfo.setBegin(startPos);
				downInfo.setEnd(endPos);
				downInfo.setOstype("02");
				String ret = "";
				ret = doSaveToServer(downInfo, "loadFile");
				// The server returns the range as Base64 text; an empty decode ends the loop and
				// leaves the file short of fileSize.
				byte[] byteApkFile = Base64.decode(ret, Base64.DEFAULT);
				// 此处读取并输出到文件
				if (byteApkFile.length > 0) {
					bos.write(byteApkFile, 0, byteApkFile.length);
				} else {
					break;
				}
				completeSize = completeSize + byteApkFile.length;
				startPos = startPos + byteApkFile.length;
				// Both ends move by the bytes actually received, so the next range starts right
				// after the last byte written.
				endPos = endPos + byteApkFile.length;

			}

			fos.flush();
			bos.flush();
			what = 7;
			info.put("msg", msg);
			info.put("progress", 100 * completeSize / fileSize);
			EventManager.sendMsgToHandle(m_handler, what, info);
			// Success only when the bytes written reach fileSize; otherwise message 4 reports
			// failure.
			if (completeSize >= fileSize) {
				what = 5;
				info.put("msg", tempFileName);
				EventManager.sendMsgToHandle(m_handler, what, info);
			} else {
				what = 4;
				info.put("msg", "下载安装程序失败，请稍候重试.");
				EventManager.sendMsgToHandle(m_handler, what, info);

			}
		} catch (Exception ex) {
			// The caught exception is dropped and a bare Exception thrown; doInBackground reports
			// any throw as NETWORK_ERROR.
			throw new Exception();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

}
