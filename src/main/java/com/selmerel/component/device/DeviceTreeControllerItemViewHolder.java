/*
 * Reuses the socket tree's controller row for a device and turns the socket row's callbacks into
 * calls on the device panel's listener.
 */
package com.selmerel.component.device;

import com.selmerel.component.socket.SocketTreeControllerBodyViewHolder;
import com.selmerel.component.socket.SocketTreeControllerItemViewHolder;
import com.velneria.vo.attach.AttachControllerSettingVO;

/**
 * One controller in the controller panel of a device row. It is the socket's controller row,
 * reporting to the device panel's listener.
 */
public class DeviceTreeControllerItemViewHolder extends SocketTreeControllerItemViewHolder {

	public void setOnControllerItemClickListener(
			final DeviceTreeControllerBodyViewHolder.OnControllerItemClickListener listener) {
		// A null listener clears the socket listener instead of being wrapped, so the wrapper
		// never calls a null listener.
		if (listener == null) {
			setOnSocketControllerItemClickListener(null);
			return;
		}
		setOnSocketControllerItemClickListener(new SocketTreeControllerBodyViewHolder.OnSocketControllerItemClickListener() {
			@Override
			public void onItemLongClick(AttachControllerSettingVO setting, int dataPosition) {
				listener.onItemLongClick(setting, dataPosition);
			}

			@Override
			public void onItemClick(AttachControllerSettingVO setting, int dataPosition) {
				listener.onItemClick(setting, dataPosition);
			}

			@Override
			public void onSocketAdd(int dataPosition) {
				// The socket row's add event is reported as the device panel's onAdd, with the
				// same data position.
				listener.onAdd(dataPosition);
			}
		});
	}
}
